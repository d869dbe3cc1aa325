package com.pelnolio.define;

/**
 * Channel data handed to every module; no channel fills it yet.
 */
public class OppoData {
}
