package com.xd.common.util;

public class ArrayUtils {
    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    /**
     * 获取上一个元素
     * @param array       数组
     * @param value       要查找的元素
     * @param defaultVal  默认值
     * @param turnToLast  是否循环(当要查找的元素为第一个元素时，如果为 true 则返回数组最后一个元素，反之返回默认值)
     * @return            上一个元素
     */
    public static int getLast(final int[] array, final int value, final int defaultVal, final boolean turnToLast){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformIntArray(array), value, defaultVal, turnToLast);
    }

    /**
     * 获取上一个元素
     * @param array       数组
     * @param value       要查找的元素
     * @param defaultVal  默认值
     * @param turnToLast  是否循环(当要查找的元素为第一个元素时，如果为 true 则返回数组最后一个元素，反之返回默认值)
     * @return            上一个元素
     */
    public static long getLast(final long[] array, final long value, final long defaultVal, final boolean turnToLast){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(array), value, defaultVal, turnToLast);
    }

    /**
     * 获取上一个元素
     * @param array       数组
     * @param value       要查找的元素
     * @param defaultVal  默认值(数组为空或找不到元素时返回)
     * @param turnToLast  是否循环(当要查找的元素为第一个元素时，如果为 true 则返回数组最后一个元素，反之返回默认值)
     * @return            上一个元素
     */
    public static <E> E getLast(E[] array, E value, E defaultVal, boolean turnToLast){
        if(!isEmpty(array)){
            // With duplicates only the first occurrence counts.
            int index = -1;
            for(int i = 0; i < array.length; i++){
                if(ObjectUtils.isEquals(value, array[i])){
                    index = i;
                    break;
                }
            }
            if(index != -1){
                if(index == 0){
                    return turnToLast?array[array.length-1]:defaultVal;
                }
                else{
                    return array[index-1];
                }
            }
        }
        // Reached for an empty or null array and when value is not present.
        return defaultVal;
    }

    /**
     * Same lookup with null as the default.
     */
    public static <E> E getLast(E[] array, E value, boolean turnToLast){
        return getLast(array, value, null, turnToLast);
    }

    /**
     * 获取下一个元素
     * @param array       数组
     * @param value       要查找的元素
     * @param defaultNext 默认下一个元素
     * @param turnToFirst 是否循环(当要查找的元素为最后一个元素时，如果为 true 则返回数组第一个元素，反之返回默认值)
     * @return            下一个元素
     */
    public static int getNext(final int[] array, final int value, final int defaultNext, final boolean turnToFirst){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(array), value, defaultNext, turnToFirst);
    }

    /**
     * 获取下一个元素
     * @param array       数组
     * @param value       要查找的元素
     * @param defaultNext 默认下一个元素
     * @param turnToFirst 是否循环(当要查找的元素为最后一个元素时，如果为 true 则返回数组第一个元素，反之返回默认值)
     * @return            下一个元素
     */
    public static long getNext(final long[] array, final long value, final long defaultNext, final boolean turnToFirst){
        if(array.length == 0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(array), value, defaultNext, turnToFirst);
    }


    /**
     * 获取下一个元素
     * @param array       数组
     * @param value       要查找的元素
     * @param defaultNext 默认下一个元素(数组为空或找不到元素时返回)
     * @param turnToFirst 是否循环(当要查找的元素为最后一个元素时，如果为 true 则返回数组第一个元素，反之返回默认值)
     * @return            下一个元素
     */
    public static <E> E getNext(E[] array, E value, E defaultNext, boolean turnToFirst){
        if(!isEmpty(array)){
            int index = -1;
            for(int i = 0; i < array.length; i++){
                if(ObjectUtils.isEquals(value, array[i])){
                    index = i;
                    break;
                }
            }
            if(index != -1){
                if(index == array.length - 1){
                    return turnToFirst?array[0]:defaultNext;
                }
                else{
                    return array[index+1];
                }
            }
        }
        return defaultNext;
    }

    /**
     * Same lookup with null as the default.
     */
    public static <E> E getNext(E[] array, E value, boolean turnToFirst){
        return getNext(array, value, null, turnToFirst);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

}
