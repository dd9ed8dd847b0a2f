package com.qualezo.lib;

/**
 * Generic marker interface with no methods, bound to an ApiResult type.
 */
public interface ReservedType<R extends ApiResult> {
}
