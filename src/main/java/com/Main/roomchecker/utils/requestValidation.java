/*
 * Encodes a request as colon-separated integers and pauses or resumes the background sync
 * singleton unless the login preferences mark the app offline. Each character of the comma-joined
 * method, user, timestamp, location and token string is offset by the first digit of the method
 * name's character-code sum.
 */
package com.Main.roomchecker.utils;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.service.SingletonBackPro;

public class requestValidation {
	
	public static String getEncryptString(String methodName,String userId,String locationid,String token){
		
            //valstr=MethodName, sn, TimeStamp,locationID_get,Access_token;

            if (token == null || token.length()==0)
                token=""; 
            String CurrentTime = Long.toString(System.currentTimeMillis());
 
            String valstr=methodName + "," + userId + "," + CurrentTime + "," + locationid + "," + token;
            

            String methodHash =  getMethodHash(methodName);
            
            int length = valstr.length();
            StringBuffer value = new StringBuffer();
            
            for(int i=0; i<length; i++) {
            	
            	char ch=valstr.charAt(i);           	
            	
            	// Example: method "ab" sums to 195, so the offset is '1' (49) and 'a' (97) becomes
            	// 48.
            	int diff = ch - methodHash.charAt(0);
            	
            	value.append(diff + ":");        	
        	}
            
        	 
            // Drops the trailing colon; the string always holds four commas, so it is never empty.
            return value.substring(0, value.length() - 1);//encrypted message

	}
	
	private static String getMethodHash(String method) {
				
		int methodNumber = 0;
		
		int length = method.length();
		
        for(int i=0; i<length; i++) {
        	
        	char ch=method.charAt(i);
        	
        	methodNumber += ch;
		}
        
        return "" + methodNumber;
	}
	
	public static void stopSyncProcces()
	{
		// A missing "IsOffline" key defaults to empty, which counts as online.
		if (!RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("true"))
			SingletonBackPro.stopInstance();
	}
	
	public static void resumeSyncProcces()
	{
		if (!RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("true"))
			SingletonBackPro.getInstance();
	}
	

}
