/*
 * Supplies Hadoop's job client with a YARNWinToLinuxRunner when the configuration's
 * mapreduce.framework.name is "yarnwintolinux", and closes that runner when the client releases
 * it.
 */
package com.alvitra.lib.fs.client.hadoop.mapreduce;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.protocol.ClientProtocol;
import org.apache.hadoop.mapreduce.protocol.ClientProtocolProvider;

/**
 * Gives the YARNWinToLinuxRunner for the framework name "yarnwintolinux" that HadoopUtils sets on Windows.
 */
public class YARNWinToLinuxClientProtocolProvider extends ClientProtocolProvider
{
	public static final String FRAMEWORK_NAME = "yarnwintolinux";

	@Override
	public ClientProtocol create(Configuration conf) throws IOException
	{
		// Any other framework name yields null, so Hadoop's cluster lookup moves on to the next
		// registered provider.
		return FRAMEWORK_NAME.equals(conf.get("mapreduce.framework.name")) ? new YARNWinToLinuxRunner(conf) : null;
	}

	@Override
	public ClientProtocol create(InetSocketAddress addr, Configuration conf) throws IOException
	{
		// The address-based form always declines; only the configuration form is served.
		return null;
	}

	@Override
	public void close(ClientProtocol clientProtocol) throws IOException
	{
		if(clientProtocol instanceof YARNWinToLinuxRunner)
		{
			((YARNWinToLinuxRunner)clientProtocol).close();
		}
	}
}
