package com.alvitra.lib.fs.client.hadoop;

import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * Factory to create hadoop filesystem.
 */
public class HadoopFileSystemFactory {
    
    /**
     * Creates instance of hadoop filesystem from properties.
     *
     * @param properties a properties.
     * @return instance of hadooop filesystem.
     */
    public static HadoopFileSystem create(Properties properties) {
        HadoopFileSystem fs = new HadoopFileSystemImpl(properties);
        
        // Only a non-empty user gets the privileged proxy, which runs every call as that user.
        // With no user, calls go straight to the implementation.
        if (fs.getUser() != null && fs.getUser().length() > 0) {
            HadoopFileSystemImpl.PrivilegedInvocationHandler handler = new HadoopFileSystemImpl.PrivilegedInvocationHandler(fs, properties);
            return (HadoopFileSystem) Proxy.newProxyInstance(
                    HadoopFileSystem.class.getClassLoader(),
                    new Class[] { HadoopFileSystem.class },
                    handler);
        }
        
        return fs;
    }
}
