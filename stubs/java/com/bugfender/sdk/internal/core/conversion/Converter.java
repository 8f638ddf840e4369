// Stand-in for the Bugfender SDK's internal converter type, as the given log store uses it.
package com.bugfender.sdk.internal.core.conversion;

public interface Converter<F, T> {

	T convert(F from);
}
