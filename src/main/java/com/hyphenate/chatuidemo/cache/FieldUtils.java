package com.hyphenate.chatuidemo.cache;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字段工具类
 */
public class FieldUtils {
	
	/** 
     * 将字符串类型的值转换为实体对象指定字段的值
     * @param field 字段名
     * @param o 实体对象
     * @param fieldValue 字符串类型的值
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */  
    public static void setValueToFiled(Field field, Object o, String fieldValue) throws IllegalArgumentException, IllegalAccessException {  
        // Lets private fields be written as well.
        field.setAccessible(true);  
        Class fieldType = field.getType();   
        // Primitive and wrapper types share a branch. Unparsable or null text makes the parse call
        // throw NumberFormatException to the caller.
        if ( int.class == fieldType || Integer.class == fieldType) {  
            field.set(o, Integer.parseInt(fieldValue));  
        } else if ( String.class == fieldType) {  
            field.set(o, fieldValue);  
        } else if ( long.class == fieldType || Long.class == fieldType) {  
            field.set(o, Long.parseLong(fieldValue));  
        } else if ( float.class == fieldType || Float.class == fieldType) {  
            field.set(o, Float.parseFloat(fieldValue) );  
        } else if ( short.class == fieldType || Short.class == fieldType) {  
            field.set(o, Short.parseShort(fieldValue));  
        } else if ( double.class == fieldType || Double.class == fieldType) {  
            field.set(o, Double.parseDouble(fieldValue) );  
        } else if ( char.class == fieldType) {  
            // Only the first character is kept, and an empty string throws. Types not listed here,
            // such as Character, leave the field unchanged.
            field.set(o, fieldValue.charAt(0));  
        } else if ( Date.class == fieldType ) {  
        	// Text must match this pattern exactly. On a parse failure the error is printed and
        	// the field keeps its old value.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	try {
				field.set(o, sdf.parse(fieldValue));
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else if (boolean.class == fieldType || Boolean.class == fieldType) {
        	// Gives true only for "true" in any case. null becomes "null" and so gives false.
        	field.set(o, Boolean.parseBoolean(String.valueOf(fieldValue)));
		}
    }  
  
    /** 
     * 获取实体中指定字段的值
     * @param field 字段名
     * @param o 实体对象
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */  
    public static void getValueFromField(Field field, Object o) throws IllegalArgumentException, IllegalAccessException {  
        // Allows private fields to be read.
        field.setAccessible(true);  
        Class fieldType = field.getType();   
        if ( int.class == fieldType || Integer.class == fieldType) {  
        	field.getInt(o);
        } else if ( String.class == fieldType) {  
        	String.valueOf(field.get(o));
        } else if ( Short.class == fieldType) {  
        	field.getShort(o);
        } else if ( Long.class == fieldType) {  
        	field.getLong(o);
        } else if ( Float.class == fieldType) {  
        	field.getFloat(o);
        } else if ( Double.class == fieldType) {  
        	field.getDouble(o);
        } else if ( Character.class == fieldType) {  
        	field.getChar(o);
        } else if ( Date.class == fieldType ) {  
        	String.valueOf(field.get(o));
        }else if (Boolean.class == fieldType) {
        	field.getBoolean(o);
		}
    }  
}
