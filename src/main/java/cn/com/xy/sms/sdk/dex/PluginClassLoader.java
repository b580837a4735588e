/*
 * DexClassLoader subclass for classes in a dex or jar path; loadClass just delegates to the
 * inherited implementation, so lookup asks the parent loader first.
 */
package cn.com.xy.sms.sdk.dex;

import dalvik.system.DexClassLoader;

public final class PluginClassLoader extends DexClassLoader {
	public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
			ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
	}

	@Override
	public final Class<?> loadClass(String name)
			throws ClassNotFoundException {
		return super.loadClass(name);
	}
}
