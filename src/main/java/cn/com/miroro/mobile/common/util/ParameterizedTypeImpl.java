/*
 * Minimal ParameterizedType for raw<args...> with no owner type, so a generic type such as
 * ObjResponseMessage<SomeClass> can be built at run time and passed to Gson.
 */
package cn.com.miroro.mobile.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
	private final Class raw;
	private final Type[] args;

	public ParameterizedTypeImpl(final Class raw, final Type[] args) {
		this.raw = raw;
		this.args = args;
	}

	@Override
	public Type getRawType() {
		return raw;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return args;
	}

	@Override
	public Type getOwnerType() {
		return null;
	}
}
