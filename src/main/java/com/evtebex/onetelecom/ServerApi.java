package com.evtebex.onetelecom;

/**
 * Empty class with no fields or methods.
 */
public class ServerApi{
}
