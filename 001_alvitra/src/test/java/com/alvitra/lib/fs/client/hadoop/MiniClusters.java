package com.alvitra.lib.fs.client.hadoop;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.testing.TestHost;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.apache.hadoop.mapreduce.v2.MiniMRYarnCluster;

/**
 * HDFS and YARN of the tests, started once for all of them, and the fabric node that runs the
 * HadoopClient package.
 */
public class MiniClusters {

    private static MiniDFSCluster dfs;
    private static MiniMRYarnCluster yarn;

    public static synchronized MiniDFSCluster dfs() throws IOException {
        if (dfs == null) {
            Configuration conf = new Configuration();
            conf.setBoolean("dfs.permissions.enabled", false);
            dfs = new MiniDFSCluster.Builder(conf).numDataNodes(1).build();
            dfs.waitActive();
        }
        return dfs;
    }

    public static synchronized MiniMRYarnCluster yarn() throws IOException {
        if (yarn == null) {
            yarn = new MiniMRYarnCluster("alvitra", 1);
            yarn.init(new Configuration(dfs().getConfiguration(0)));
            yarn.start();
        }
        return yarn;
    }

    /** The test node, with the HadoopClient client package installed as the plug-in's setup does. */
    public static synchronized LocalFabricNode node() {
        LocalFabricNode node = TestHost.invoker().getNode();
        if (!node.isPackageRegistered("HadoopClient")) {
            node.loadArchive("sthadoop.jar", "collection.HadoopClient");
            node.createPackage("HadoopClient", PackageType.client, List.of("sthadoop.jar"));
            node.registerPackage("HadoopClient", PackageType.client);
        }
        return node;
    }

    /** A HadoopClient factory on the mini HDFS, saved on the test node. */
    public static ClientFactory factory(String name) throws IOException {
        ClientFactory cfo = new ClientFactory(name, "HadoopClient");
        cfo.setUrl(dfs().getURI().toString());
        cfo.setProperty("hadoop.ipc.client.connect.max.retries", "0");
        // one datanode: appends keep it
        cfo.setProperty("hadoop.dfs.client.block.write.replace-datanode-on-failure.policy", "NEVER");
        node().getRepositoryAccessor().saveClientFactory(cfo);
        return cfo;
    }
}
