/*
 * Deep-copies an object by writing it to an in-memory Java serialization stream and reading it
 * back, which yields a new object graph.
 */
package com.valrabex.wms.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeanCopyUtils {
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T destination) {
		if (destination == null) {
			return null;
		}
		long start;
		ByteArrayOutputStream byteOut = null;
		ObjectOutputStream out = null;
		ByteArrayInputStream byteIn = null;
		ObjectInputStream in = null;
		try {
			start = System.currentTimeMillis();
			// 将对象写入字节流
			byteOut = new ByteArrayOutputStream();
			out = new ObjectOutputStream(byteOut);
			// Every object reachable from the argument must be Serializable. Otherwise this
			// throws, the stack trace is printed and the method returns null, the same result as
			// for null input.
			out.writeObject(destination);
			// 将字节流化为对象
			byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			in = new ObjectInputStream(byteIn);
			T copy = (T) in.readObject();
			long end = System.currentTimeMillis();
			String log = "copy " + destination.getClass().getSimpleName() + " bean cost: " + (end - start) + "ms";
			return copy;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so one failing close does not skip the others.
			if (byteOut != null) {
				try {
					byteOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteIn != null) {
				try {
					byteIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
