/*
 * A Callable base that holds a params array of inputs for its subclasses' call implementations.
 */
package com.veltezo.app.processor;

import java.util.concurrent.Callable;

abstract class BaseTaskCallable<Params, Result> implements Callable<Result> {
    Params[] params;
    
	BaseTaskCallable() {
		
	}
	
}
