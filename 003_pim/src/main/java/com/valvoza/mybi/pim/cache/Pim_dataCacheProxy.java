/*
 * Wraps an object in a Spring AOP proxy whose interceptor caches each method's result, keyed by
 * the method and its argument list, until cacheSeconds have passed. All proxies share one static
 * cache map.
 */
package com.valvoza.mybi.pim.cache;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;

/**
 * 查询对象的缓存代理：同一方法、同样参数的结果在cacheSeconds秒内直接取缓存
 */
public class Pim_dataCacheProxy implements MethodInterceptor {

	private static final Map<List<Object>, Object[]> cache = new ConcurrentHashMap<List<Object>, Object[]>();

	private final int cacheSeconds;

	private Pim_dataCacheProxy(int cacheSeconds) {
		this.cacheSeconds = cacheSeconds;
	}

	/**
	 * 生成target的缓存代理(子类代理)
	 */
	public static Object factory(Object target, int cacheSeconds) {
		ProxyFactory factory = new ProxyFactory(target);
		// Class-based proxying subclasses the target, so the target needs no interface but must
		// not be final.
		factory.setProxyTargetClass(true);
		factory.addAdvice(new Pim_dataCacheProxy(cacheSeconds));
		return factory.getProxy();
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// List equality compares the method and each argument by equals; an array argument matches
		// only itself.
		List<Object> key = Arrays.asList(invocation.getMethod(), Arrays.asList(invocation.getArguments()));
		long now = System.currentTimeMillis();
		Object[] entry = cache.get(key);
		// entry[0] is the expiry time in milliseconds. An expired or missing entry falls through
		// to a fresh call, and concurrent misses each call the target.
		if (entry != null && (Long) entry[0] > now) {
			return entry[1];
		}
		Object result = invocation.proceed();
		// Example: cacheSeconds 60 stores an expiry of now + 60000 ms, replacing any older entry.
		cache.put(key, new Object[] { now + cacheSeconds * 1000L, result });
		return result;
	}
}
