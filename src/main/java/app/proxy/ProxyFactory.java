/*
 * Builds a dynamic proxy that implements type and routes every call to handler, using
 * ProxyFactory's class loader. Proxy throws IllegalArgumentException when type is not an
 * interface.
 */
package app.proxy;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class ProxyFactory {

	// Returns null when no handler is given.
	public static <T> T create(@NonNull Class<T> type, InvocationHandler handler) {
		if(handler != null) {
			Object obj = Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[] {type}, handler);
			return type.cast(obj);
		}
		return null;
	}
	
}
