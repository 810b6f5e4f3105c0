package com.syrotro.mup.utils;

import java.math.BigDecimal;

public class UnitUtils {
    public static String byteToUnitString(long size){
        String str = "";
        double f = 0;
        long l = 1024;
        // size is cast to double before dividing, so everything below 1024 bytes prints in 字节.
        f = (double) size / l;
        if(f<1)
        {
            str=size+"字节";
        }
        else
        {
            f=f/1024;
            if(f<1)
            {
                // Multiplying by 1024 undoes the earlier division back to KB; the result is then
                // rounded half-up to one decimal place.
                BigDecimal b = new BigDecimal(Double.toString(f * 1024));
                str= b.setScale(1,BigDecimal.ROUND_HALF_UP).toPlainString()+"KB";
            }
            else
            {
                double megaByte = f;
                f=f/1024;
                if(f<1)
                {
                    BigDecimal b = new BigDecimal(Double.toString(megaByte));
                    str= b.setScale(1,BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";
                }
                else
                {
                    // GB is printed as a raw double without rounding, for example 2048 MB gives
                    // "2.0GB".
                    str=f+"GB";
                }
            }
        }
        return str;
    }
}
