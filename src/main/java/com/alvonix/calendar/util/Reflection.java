/*
 * Builds reflective calls against one class. method() returns a MethodInvoker that collects typed
 * arguments in order and runs them through Class.getMethod and Method.invoke. field() returns a
 * FieldAccessor that reads or writes a field found with getDeclaredField, temporarily forcing it
 * accessible. A null target object means a static member. Reflection errors are printed and
 * swallowed, so a failed lookup or call yields null instead of an exception.
 */
package com.alvonix.calendar.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射
 */

public class Reflection {


    private Class<?> targetClass;

    /**
     * If the name cannot be loaded, targetClass stays null, and any later invoke() throws
     * IllegalStateException.
     */
    public Reflection(String className) {
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Reflection(Class<?> cls) {
        targetClass = cls;
    }


    public MethodInvoker method(String method) {
        return new MethodInvoker(method, targetClass, null);
    }

    public MethodInvoker method(Object object, String method) {
        return new MethodInvoker(method, targetClass, object);
    }

    public FieldAccessor field(String field) {
        return new FieldAccessor(field, targetClass, null);
    }

    public FieldAccessor field(Object object, String field) {
        return new FieldAccessor(field, targetClass, object);
    }

    public static class FieldAccessor {

        private String fieldName;
        private Class<?> targetClass;
        private Object target;


        private FieldAccessor(String fieldName, Class<?> targetClass, Object target) {
            this.fieldName = fieldName;
            this.targetClass = targetClass;
            this.target = target;
        }

        /**
         * getDeclaredField sees only fields declared directly on targetClass, not inherited ones.
         * The finally block restores the field's previous accessibility flag even when set()
         * fails.
         */
        public void set(Object value) {
            Field field = null;
            boolean wasAccessible = true;
            try {
                field = targetClass.getDeclaredField(fieldName);
                wasAccessible = field.isAccessible();
                field.setAccessible(true);
                field.set(target, value);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }finally {
                if (field != null) {
                    field.setAccessible(wasAccessible);
                }
            }
        }

        /**
         * Returns null both when the lookup or access fails and when the field really holds null;
         * callers cannot tell these apart.
         */
        public Object get() {
            Object result = null;
            Field field = null;
            boolean wasAccessible = true;
            try {
                field = targetClass.getDeclaredField(fieldName);
                wasAccessible = field.isAccessible();
                field.setAccessible(true);
                result = field.get(target);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }finally {
                if (field != null) {
                    field.setAccessible(wasAccessible);
                }
            }
            return result;
        }

    }


    public static class MethodInvoker {
        private String mMethodName;
        private Object target;
        private Class<?> targetClass;
        /**
         * Type and value pairs, kept in the order withArg was called, which must match the
         * parameter order.
         */
        private List<Argument> arguments = new ArrayList<>();

        private MethodInvoker(String methodName, Class<?> targetClass, Object target) {
            mMethodName = methodName;
            this.targetClass = targetClass;
            this.target = target;
        }

        /**
         * Records the value's runtime class as the parameter type. For example, withArg(5) records
         * Integer.class, which matches foo(Integer) but not foo(int). A null value throws
         * NullPointerException here. Use the two-argument form for primitives, supertypes or
         * nulls.
         */
        public MethodInvoker withArg(Object value) {
            arguments.add(new Argument(value.getClass(), value));
            return this;
        }

        public MethodInvoker withArg(Class<?> parameterType, Object value) {
            arguments.add(new Argument(parameterType, value));
            return this;
        }

        /**
         * Both checks throw before any reflection is attempted; only later failures are swallowed.
         */
        public Object invoke() {
            if (TextUtils.isEmpty(mMethodName)) {
                throw new IllegalStateException("Method name must not be null");
            }

            if (targetClass == null) {
                throw new IllegalStateException("Method object or method class must not be null");
            }

            return callMethod(targetClass, target, mMethodName, arguments);
        }

        private static Object callMethod(Class<?> targetClass, Object object, String methodName,
                                         List<Argument> arguments) {
            Object result = null;
            try {
                // With no arguments, both arrays stay null, which getMethod and invoke accept as
                // an empty parameter list.
                Class<?>[] argumentTypes = null;
                Object[] argumentValues = null;
                if (!arguments.isEmpty()) {
                    int argumentSize = arguments.size();
                    argumentTypes = new Class<?>[argumentSize];
                    argumentValues = new Object[argumentSize];

                    for (int i = 0; i < argumentSize; i++) {
                        Argument argument = arguments.get(i);
                        argumentValues[i] = argument.value;
                        argumentTypes[i] = argument.type;
                    }

                }

                // getMethod finds only public methods, including inherited ones, and needs the
                // exact declared parameter types.
                Method method = targetClass.getMethod(methodName, argumentTypes);
                result = method.invoke(object, argumentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        private class Argument {
            Class<?> type;
            Object value;

            Argument(Class<?> type, Object value) {
                this.type = type;
                this.value = value;
            }
        }
    }

}
