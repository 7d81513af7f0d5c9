// Stand-in for Glide's com.bumptech.glide.request.transition.Transition under the obfuscated name
// the code uses; the stand-in loader passes none.
package com.bumptech.glide.request.b;

public interface f<R> {
}
