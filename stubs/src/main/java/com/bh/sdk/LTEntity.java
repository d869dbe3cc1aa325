// Stand-in for the union SDK: extra data beside a role report (none is read).
package com.bh.sdk;

public class LTEntity {
}
