/*
 * Returns a new VolleyFramework on each call, typed only as Object.
 */
package com.zenrelin.edoor.network;

import com.zenrelin.opendoor.api.request.VolleyFramework;

public  class Factory {

    public  static  Object getHttpRequest(){
        return  new VolleyFramework();

    }
}
