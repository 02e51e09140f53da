/*
 * Reads the uid raw resource as text with all whitespace removed, returning "200" when reading
 * throws.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;

import com.evrotia.goscreenlock.theme.esee.R;

import java.io.IOException;
import java.io.InputStream;

public class UidReader {
    public static String readUid(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.uid); 
        // A single read call fills at most 1024 bytes, so only that much of the resource is used.
        byte buffer[] = new byte[1024];  
        
        try {   
            int len = is.read(buffer);  
            byte[] buff = new byte[len];  
            for(int i = 0; i< len; i++)
            {
                buff[i] = buffer[i];
            }
            String str = new String(buff);  
            str.trim();
            // The pattern removes every whitespace character, including ones inside the text, not
            // only at the ends.
            str = str.replaceAll("[\\s]*", "");
            return str;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on both the success and failure paths before the method returns.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return "200";
    }
}
