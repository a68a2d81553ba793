/*
 * Declares an empty activity with no behaviour of its own.
 */
package com.norlaRex.prophetsInIslam;

import android.app.Activity;

public class Story1 extends Activity 
{
    
}
