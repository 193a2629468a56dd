package com.utils;

/**
 * 用于数学计算类
 */
public class MathUtils {
    /**
     *
     * 返回整数数组中的最大值
     * @param values
     * @return
     */
    public static int getIntegerArraysMax(Object[] values){
        // Returns 0 for null or empty input. Elements must be Integer, or arraycopy throws
        // ArrayStoreException.
        int max=0;
        if(values!=null && values.length>0){
            Integer[] sorted=new Integer[values.length];
            //先把对象数组复制为Integer数组
            System.arraycopy(values, 0, sorted, 0, values.length);
            // Sorts the copy descending so that sorted[0] is the maximum. The input array is left
            // unchanged.
            for(int i=0;i<sorted.length;i++){
                for(int j=i+1;j<sorted.length;j++){
                    if(sorted[i]<sorted[j]){
                        int temp=sorted[i];
                        sorted[i]=sorted[j];
                        //置换
                        sorted[j]=temp;
                    }
                }
            }
            max= sorted[0];
        }
        return max;
    }
    /**
     *
     * 返回整数数组中的最小值
     * @param values
     * @return
     */
    public static int getIntegerArraysMin(Object[] values){
        int min=0;
        if(values!=null && values.length>0){
            Integer[] sorted=new Integer[values.length];
            //先把对象数组复制为Integer数组
            System.arraycopy(values, 0, sorted, 0, values.length);
            // Same sort, ascending, so sorted[0] is the minimum.
            for(int i=0;i<sorted.length;i++){
                for(int j=i+1;j<sorted.length;j++){
                    if(sorted[i]>sorted[j]){
                        int temp=sorted[i];
                        sorted[i]=sorted[j];
                        //置换
                        sorted[j]=temp;
                    }
                }
            }
            min= sorted[0];
        }
        return min;
    }
}
