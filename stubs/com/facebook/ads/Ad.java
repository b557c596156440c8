// Stand-in for the Facebook Audience Network SDK's Ad: the common type of ads passed to AdListener.
package com.facebook.ads;

public interface Ad {
}
