/*
 * Contract for any object that can supply an e0_2 anchor on request.
 */
package app.resolution;

import xf.e0_2;

public interface ResolutionAnchorProvider {
    
    e0_2 getAnchor();
}
