// Stand-in for the EU channel SDK: a product query row (no field is read).
package com.eu.sdk;

public class ProductQueryResult {
}
