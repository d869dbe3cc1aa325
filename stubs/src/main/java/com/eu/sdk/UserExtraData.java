// Stand-in for the EU channel SDK: a role report.
package com.eu.sdk;

public class UserExtraData {
    private int moneyNum, serverID, dataType;
    private long roleCreateTime, roleLevelUpTime;
    private String roleID, roleName, roleLevel, serverName;

    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleName() { return roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }
    public void setServerID(int serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public int getDataType() { return dataType; }
}
