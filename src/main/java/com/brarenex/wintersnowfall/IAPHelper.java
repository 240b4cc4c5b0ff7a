/*
 * Empty class with no members or behaviour.
 */
package com.brarenex.wintersnowfall;

public class IAPHelper {
}
