// Device/host stand-in for running the app under Robolectric (not part of the app): runs each test
// in a fresh app process, as a device does after the app was killed, so that no static state of the
// app or its libraries passes from one test to the next. Robolectric shares one sandbox (one class
// loader, so one set of statics) among the tests of a class; a name no class has, per test, gives
// each test a sandbox of its own.
package device;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class FreshProcessRunner extends RobolectricTestRunner {

	public FreshProcessRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName()).build();
	}
}
