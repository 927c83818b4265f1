/*
 * Reading back converts numbers only; strings are not turned into enums, nor maps into nested
 * objects or lists into typed lists, all of which Firestore's mapper does.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Firestore stand-in (firebase-firestore is not served): turns objects into document
 * data through their getters (or public fields) and back through a no-arg constructor and setters,
 * honouring @PropertyName and @Exclude.
 */
final class DataMapper {

    private DataMapper() {
    }

    static Map<String, Object> copy(Map<String, Object> data) {
        return new LinkedHashMap<>(data);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object object) {
        if (object instanceof Map) {
            return new LinkedHashMap<>((Map<String, Object>) object);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (Method method : object.getClass().getMethods()) {
            String beanName = getterBeanName(method);
            if (beanName == null || isExcluded(object.getClass(), method, beanName)) continue;
            try {
                data.put(storedName(object.getClass(), beanName), toValue(method.invoke(object)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not read " + beanName + " of " + object.getClass(), e);
            }
        }
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Exclude.class)) continue;
            try {
                data.put(storedName(object.getClass(), field.getName()), toValue(field.get(object)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return data;
    }

    private static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toValue(item));
            return list;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Other types, such as Date, become maps of their getters; Firestore stores dates,
        // Timestamps, GeoPoints and DocumentReferences as their own types.
        return toMap(value);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Method method : valueType.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                        || !method.getName().startsWith("set") || method.getName().length() < 4) continue;
                String beanName = decapitalize(method.getName().substring(3));
                String stored = storedName(valueType, beanName);
                if (data.containsKey(stored) && !isExcluded(valueType, method, beanName)) {
                    method.invoke(object, convert(data.get(stored), method.getParameterTypes()[0]));
                }
            }
            for (Field field : valueType.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                String stored = storedName(valueType, field.getName());
                if (data.containsKey(stored)) field.set(object, convert(data.get(stored), field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map a document onto " + valueType, e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        return value;
    }

    /** Adds the fields to the document; FieldValue.increment adds to the stored number. */
    static void applyFields(Map<String, Object> document, Map<String, Object> fields) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof FieldValue) {
                Object current = document.get(entry.getKey());
                // A stored fractional number loses its fraction here because it is read as a long;
                // Firestore adds in double arithmetic when either side is a double.
                long base = current instanceof Number ? ((Number) current).longValue() : 0L;
                value = base + ((FieldValue) value).incrementBy;
            }
            document.put(entry.getKey(), value);
        }
    }

    static boolean valuesEqual(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
        }
        return stored == null ? wanted == null : stored.equals(wanted);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // A string against a boolean, for example, throws ClassCastException here; Firestore
        // orders mixed types by a fixed order of value types.
        return ((Comparable) a).compareTo(b);
    }

    private static String getterBeanName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) return null;
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) return decapitalize(name.substring(3));
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    /** The @PropertyName on the property's getter, setter or field, else the bean name. */
    private static String storedName(Class<?> type, String beanName) {
        for (Method method : type.getMethods()) {
            PropertyName annotation = method.getAnnotation(PropertyName.class);
            if (annotation != null && beanName.equals(beanNameOf(method))) return annotation.value();
        }
        Field field = findField(type, beanName);
        if (field != null && field.isAnnotationPresent(PropertyName.class)) {
            return field.getAnnotation(PropertyName.class).value();
        }
        return beanName;
    }

    private static boolean isExcluded(Class<?> type, Method method, String beanName) {
        if (method.isAnnotationPresent(Exclude.class)) return true;
        for (Method other : type.getMethods()) {
            if (other.isAnnotationPresent(Exclude.class) && beanName.equals(beanNameOf(other))) return true;
        }
        Field field = findField(type, beanName);
        return field != null && field.isAnnotationPresent(Exclude.class);
    }

    private static String beanNameOf(Method method) {
        String getter = getterBeanName(method);
        if (getter != null) return getter;
        String name = method.getName();
        return name.startsWith("set") && name.length() > 3 ? decapitalize(name.substring(3)) : null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static String decapitalize(String name) {
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
