// Stand-in for the union SDK: a role report (numbers as text, as the union SDK sends them).
package com.bh.sdk;

public class RoleInfo {
    private final String serverid, rolelevel, sendtype, playerid, rolename;

    public RoleInfo(String serverid, String rolelevel, String sendtype, String playerid, String rolename) {
        this.serverid = serverid;
        this.rolelevel = rolelevel;
        this.sendtype = sendtype;
        this.playerid = playerid;
        this.rolename = rolename;
    }

    public String getServerid() { return serverid; }
    public String getRolelevel() { return rolelevel; }
    public String getSendtype() { return sendtype; }
    public String getPlayerid() { return playerid; }
    public String getRolename() { return rolename; }
}
