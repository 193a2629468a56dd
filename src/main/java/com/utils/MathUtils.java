package com.utils;

/**
 * 用于数学计算类
 */
public class MathUtils {
    /**
     *
     * 返回整数数组中的最大值
     * @param integer
     * @return
     */
    public static int getIntegerArraysMax(Object[] integer){
        // Returns 0 for null or empty input. Elements must be Integer, or arraycopy throws
        // ArrayStoreException.
        int max=0;
        if(integer!=null && integer.length>0){
            Integer[] obj=new Integer[integer.length];
            //先把对象数组复制为Integer数组
            System.arraycopy(integer, 0, obj, 0, integer.length);
            // Sorts the copy descending so that obj[0] is the maximum. The input array is left
            // unchanged.
            for(int i=0;i<obj.length;i++){
                for(int j=i+1;j<obj.length;j++){
                    if(obj[i]<obj[j]){
                        int temp=obj[i];
                        obj[i]=obj[j];
                        //置换
                        obj[j]=temp;
                    }
                }
            }
            max= obj[0];
        }
        return max;
    }
    /**
     *
     * 返回整数数组中的最小值
     * @param integer
     * @return
     */
    public static int getIntegerArraysMin(Object[] integer){
        int min=0;
        if(integer!=null && integer.length>0){
            Integer[] obj=new Integer[integer.length];
            //先把对象数组复制为Integer数组
            System.arraycopy(integer, 0, obj, 0, integer.length);
            // Same sort, ascending, so obj[0] is the minimum.
            for(int i=0;i<obj.length;i++){
                for(int j=i+1;j<obj.length;j++){
                    if(obj[i]>obj[j]){
                        int temp=obj[i];
                        obj[i]=obj[j];
                        //置换
                        obj[j]=temp;
                    }
                }
            }
            min= obj[0];
        }
        return min;
    }
}
