/*
 * Stand-in for the vendor push SDK's message bean (the SDK is not served): a JSON object's
 * fields as a map, so a message read from JSON is written back unchanged.
 */
package com.transsion.push.bean;

import java.util.HashMap;

public class PushMessage extends HashMap<String, Object> {
}
