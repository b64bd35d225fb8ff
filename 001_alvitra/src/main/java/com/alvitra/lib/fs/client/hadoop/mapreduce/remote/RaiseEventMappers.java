package com.alvitra.lib.fs.client.hadoop.mapreduce.remote;

import com.alvitra.cli.tlp.FabricConnection;
import com.alvitra.lib.file.FileDescriptor;
import com.alvitra.runtime.RuntimeContext;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * Mappers that raise fabric events from the lines of the job's input files.
 */
public class RaiseEventMappers
{
	/**
	 * Parses each line with the job's file descriptor and raises its event through the TLP client
	 * set in the job configuration. Counts the raised and the skipped (unparsed) lines.
	 */
	public static class ParseLineAndRaiseEventMapper extends Mapper<LongWritable, Text, Text, IntWritable>
	{
		private static final Text RAISED = new Text("raised");
		private static final Text SKIPPED = new Text("skipped");
		private static final IntWritable ONE = new IntWritable(1);

		private FileDescriptor fileDescriptor;
		private FabricConnection tlpClient;

		@Override
		protected void setup(Context context) throws IOException
		{
			Configuration conf = context.getConfiguration();
			Logger.getLogger("com.alvitra").setLevel(Level.parse(conf.get("alvitra.log.level", "INFO")));
			fileDescriptor = (FileDescriptor)RuntimeContext.getInstance().getXSerializer()
					.deserialize(conf.get("file.descriptor.property"));
			tlpClient = new FabricConnection(conf.get("raise.event.tlp.client.address"),
					conf.get("raise.event.tlp.client.username", ""),
					conf.get("raise.event.tlp.client.password", ""));
		}

		@Override
		protected void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException
		{
			Map<String, String> fields = fileDescriptor.parseLine(value.toString());
			if(fields == null)
			{
				context.write(SKIPPED, ONE);
				return;
			}
			tlpClient.raiseEvent(fileDescriptor.getEventId(), fields);
			context.write(RAISED, ONE);
		}

		@Override
		protected void cleanup(Context context) throws IOException
		{
			if(tlpClient != null)
			{
				tlpClient.close();
			}
		}
	}
}
