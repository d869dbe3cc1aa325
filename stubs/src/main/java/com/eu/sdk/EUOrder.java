// Stand-in for the EU channel SDK: a single-pay order (no field is read).
package com.eu.sdk;

public class EUOrder {
}
