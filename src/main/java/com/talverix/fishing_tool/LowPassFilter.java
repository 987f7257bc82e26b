package com.talverix.fishing_tool;

public class LowPassFilter {
	
	static final float ALPHA = 0.2f;

	/** Moves each previous value a fraction ALPHA toward the new input and returns the updated array. */
	public static float[] smooth( float[] input, float[] prev ) {
		if( null == input || null == prev )
			throw new NullPointerException( "input and prev float arrays must be non-NULL" );
		if( input.length != prev.length )
			throw new IllegalArgumentException( "input and prev must be the same length" );
		
		for( int i = 0; i < input.length; i++ ) {
			// Updates prev in place. For example, prev 10 and input 20 give 10 + 0.2 × 10 = 12.
			prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
		}
		return prev;
	}
	
}
