// Stand-in for the push SDK (com.umeng.message): plain, in this process; no push server is reached.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message: its custom text and its extra key/value pairs.
 */
public class UMessage {

    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();
}
