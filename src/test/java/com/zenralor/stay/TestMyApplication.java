package com.zenralor.stay;

/**
 * Robolectric's application for tests (picked by its name). On a device Retrofit sees the Dalvik VM
 * and answers on the main thread; here its platform is set up the same way, OkHttp's stays the JVM's.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }
}
