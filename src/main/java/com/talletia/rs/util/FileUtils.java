/*
 * Measures the total bytes under a directory by recursing into its subdirectories, and turns a
 * byte count into text with a KB, MB, GB or TB unit; getFormattedSize chains the two.
 */
package com.talletia.rs.util;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
	
	/**
	 * A null from listFiles, as for a plain file, yields 0. Any exception is printed and the
	 * partial total gathered so far is returned.
	 */
	public static long getDirSize(File dir){		
		long size = 0;		
		try {
			File[] files = dir.listFiles();
			if (files !=null){
				for (int i=0; i<files.length; i++){
					if (files[i].isDirectory()){
						size = size + getDirSize(files[i]);
					}
					else{
						size = size + files[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}
	
	/**
	 * Each step divides by 1024 and stops at the first unit whose value is below 1, rounding half
	 * up to two places. For example, 1536 bytes gives kb 1.5 and mb below 1, so the result is
	 * "1.50KB". Anything under 1024 bytes reports "0KB".
	 */
	public static String formatSize(double size){    	
		double kb = size / 1024;	    	
    	if(kb < 1) {    		
    		return "0" + "KB";    		
    	} else{
    		
    		double mb = kb/1024;
        	if(mb < 1){
        		BigDecimal bd = new BigDecimal(Double.toString(kb));
        		return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        	}else{        		
        		double gb = mb/1024;
        		if(gb < 1){
        			BigDecimal bd = new BigDecimal(Double.toString(mb));
            		return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        		}else{
        			double tb = gb/1024;
        			if(tb < 1){
        				BigDecimal bd = new BigDecimal(Double.toString(gb));
                		return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        			}else{
        				BigDecimal bd = new BigDecimal(tb);
        				return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        			}        			        		
        		}        		       		
        	}    		        		
    	}                                                               
    }
	
	public static String getFormattedSize(File dir){
		return formatSize(getDirSize(dir));
	}

}
