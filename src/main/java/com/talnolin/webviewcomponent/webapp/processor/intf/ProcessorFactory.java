/*
 * Maps URL scheme prefixes to Processor classes and builds a new handler for a prefix on demand.
 * The registration table is a static map filled once when the class loads and shared by all
 * callers. createProcessor looks up the exact prefix and instantiates the class reflectively
 * through its Context constructor. getProcessorMap exposes that same table so callers can see, or
 * change, which prefixes are handled.
 */
package com.talnolin.webviewcomponent.webapp.processor.intf;

import android.content.Context;
import android.util.Log;

import com.talnolin.webviewcomponent.webapp.processor.EmailProcessor;
import com.talnolin.webviewcomponent.webapp.processor.GeoProcessor;
import com.talnolin.webviewcomponent.webapp.processor.JumpProcessor;
import com.talnolin.webviewcomponent.webapp.processor.PhoneProcessor;
import com.talnolin.webviewcomponent.webapp.processor.SmsProcessor;
import com.talnolin.webviewcomponent.webapp.processor.TelProcessor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ProcessorFactory {
	/*1、创建一个URL资源访问关键字类，如tel，phone等*/
	private static HashMap<String, Class<? extends Processor>> processors = new HashMap<String, Class<? extends Processor>>();

	static {
		// Keys include the trailing colon, so lookups must use "tel:" rather than "tel". Every
		// class registered here needs a public constructor taking a single Context.
		processors.put("tel:", TelProcessor.class);
		processors.put("phone:", PhoneProcessor.class);
		processors.put("geo:", GeoProcessor.class);		
		processors.put("mailto:", EmailProcessor.class);
		processors.put("sms:", SmsProcessor.class);
		processors.put("gbgoback:", JumpProcessor.class);	
	}
	private final String TAG = "ProcessorFactory";

	public ProcessorFactory(){
		
	}
	/**
	 * 功能：创建Processor
	 * 参数：A context    The Context to bind to 
	 * 	   ：A schema   The schema to bind to
	 * 返回：Processor   A new Processor
	 */
	public static Processor createProcessor(String schema, Context ctx) {
		// This is an exact key match, so an unknown or differently cased prefix yields null. A new
		// instance is created on every call; nothing is cached.
		Class<? extends Processor> processorClazz = processors.get(schema);
		if (processorClazz != null) {
			Log.d("","createProcessor:"+processorClazz.getName());
			Constructor<? extends Processor> constructor;
			try {
				// getConstructor finds only public constructors. Any reflection failure, including
				// an exception thrown inside the processor's constructor, is printed and turns
				// into the null return below.
				constructor = processorClazz.getConstructor(Context.class);
				return constructor.newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 返回：Map<String, Class<? extends Processor>> 注册过的全部字段和processor
	 */
	public static Map<String, Class<? extends Processor>> getProcessorMap() {
		// Returns the live static map itself, not a copy, so entries a caller puts or removes
		// change what createProcessor can build.
		return processors;
	}
}
