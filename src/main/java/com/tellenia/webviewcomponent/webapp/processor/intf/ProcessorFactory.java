/*
 * Maps URL scheme prefixes to processor classes and builds a processor for a prefix by reflection,
 * passing it a Context. The registry is filled once in the static initializer. Lookup uses the
 * exact key including the colon, so callers must extract the scheme first.
 */
package com.tellenia.webviewcomponent.webapp.processor.intf;

import android.content.Context;
import android.util.Log;

import com.tellenia.webviewcomponent.webapp.processor.EmailProcessor;
import com.tellenia.webviewcomponent.webapp.processor.GeoProcessor;
import com.tellenia.webviewcomponent.webapp.processor.JumpProcessor;
import com.tellenia.webviewcomponent.webapp.processor.PhoneProcessor;
import com.tellenia.webviewcomponent.webapp.processor.SmsProcessor;
import com.tellenia.webviewcomponent.webapp.processor.TelProcessor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ProcessorFactory {
    private final String TAG = ProcessorFactory.class.getSimpleName();
    /**
     * This map is static and shared; getProcessorMap returns this same mutable map, so entries
     * added through it change what createProcessor finds.
     */
    private static  HashMap<String,Class<? extends Processor>> processors = new HashMap<String,Class<? extends Processor>>();

    static {
        processors.put("tel:",TelProcessor.class);
        processors.put("phone:",PhoneProcessor.class);
        processors.put("geo:",GeoProcessor.class);
        processors.put("mailto:",EmailProcessor.class);
        processors.put("sms:",SmsProcessor.class);
        processors.put("gbgoback:", JumpProcessor.class);
    }

    public  static Processor createProcessor(String type,Context ctx){
        Processor result = null;
        // An unregistered prefix such as "http:" yields a null class, and the method returns null.
        Class<? extends Processor> clazz = processors.get(type);
        if (clazz != null) {
            Log.d("", "createProcessor:" + clazz.getName());
            try {
                // Each registered class needs a public constructor taking exactly one Context. If
                // lookup or construction throws, the exception is printed and null is returned.
                Constructor<? extends Processor> constructor = clazz.getConstructor(new Class[]{Context.class});
                Processor t = constructor.newInstance(new Object[]{ctx});
                return t;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Map<String,Class<? extends Processor>> getProcessorMap(){
        return processors;
    }

}
