/*
 * Reads, writes and invokes members by name through reflection, searching the object's class and
 * then each superclass up to, but not including, Object. getDeclaredMethod and getDeclaredField do
 * the search. invokeMethod, setFieldValue and getFieldValue build on that search, make the found
 * member accessible, and print and swallow reflective failures.
 */
package com.letv.shared.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LeReflectionUtils {
	/**
	 * 获取类的声明的方法
	 * 
	 * @param obj
	 *            需要获取的方法的类对象
	 * @param name
	 *            需要获取的方法的方法名
	 * @param parameterTypes
	 *            参数类型
	 * @return 根据参数获取类中声明的方法，若方法不存在，则为null。
	 */
	public static Method getDeclaredMethod(Object obj, String name,
			Class<?>... parameterTypes) {
		Method method = null;

		// The first class that declares a match wins, so a subclass declaration hides one further
		// up. Members declared only in Object are never found, and a null obj throws
		// NullPointerException here.
		for (Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz
				.getSuperclass()) {
			try {
				// Parameter types must match the declared types exactly; int.class and
				// Integer.class do not match each other.
				method = clazz.getDeclaredMethod(name, parameterTypes);
				return method;
			} catch (Exception e) {
				// 当前类中不存在，继续在父类中查找
			}
		}

		return null;
	}

	/**
	 * 执行方法
	 * 
	 * @param obj
	 *            需要执行的方法的类对象
	 * @param name
	 *            需要执行的方法的方法名
	 * @param parameterTypes
	 *            方法参数的类型
	 * @param parameters
	 *            传给方法的参数
	 * @return 执行方法的结果Object，如果执行异常，则为null。
	 */
	public static Object invokeMethod(Object obj, String name,
			Class<?>[] parameterTypes, Object[] parameters) {
		Method method = getDeclaredMethod(obj, name, parameterTypes);
		// 如果method为null，则直接返回null
		if (method != null) {
			// Accessibility is forced so that private members can be called. A null result can
			// mean the method was not found, failed, returned void or returned null. Exceptions
			// thrown by the method itself arrive wrapped in InvocationTargetException and are only
			// printed.
			method.setAccessible(true);
			try {
				return method.invoke(obj, parameters);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 根据参数获取类中声明的属性，若属性不存在，则为null。
	 * 
	 * @param obj
	 *            需要获取的属性的类对象
	 * @param fieldName
	 *            需要获取的属性的名字
	 * 
	 * @return 获取的属性，若属性不存在，则为null。
	 */
	public static Field getDeclaredField(Object obj, String fieldName) {
		Field field = null;

		Class<?> clazz = obj.getClass(); // 获取Object的Class对象

		// A SecurityException at one level is treated like an absent field, and the search moves
		// on to the superclass.
		for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				field = clazz.getDeclaredField(fieldName);
				return field;
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
				// 当前类中不存在，继续在父类中查找
			}
		}

		return null;
	}

	/**
	 * 给类中声明的属性赋值。
	 * 
	 * @param obj
	 *            需要赋值的属性的类对象
	 * @param fieldName
	 *            需要赋值的属性的名字
	 * @param value
	 *            属性赋的值
	 */
	public static void setFieldValue(Object obj, String fieldName, Object value) {
		Field field = getDeclaredField(obj, fieldName);
		if (field != null) {
			field.setAccessible(true);

			try {
				// 设置对象的属性值
				field.set(obj, value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public static Object getFieldValue(Object obj, String fieldName) {
		Field field = getDeclaredField(obj, fieldName);
		if (field != null) {
			field.setAccessible(true);

			try {
				// Primitive field values come back boxed; an int field returns an Integer.
				return field.get(obj);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
