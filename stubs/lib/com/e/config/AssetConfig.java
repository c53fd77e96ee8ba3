// Stand-in for the SingSound speech evaluation SDK's asset settings (com.e.config.AssetConfig),
// which no registry serves: the name of the zipped engine resources in the app's assets and the
// files that must be present once they are unpacked.
package com.e.config;

public class AssetConfig {
    public static String resourceZipName = "resource.zip";

    public static String[] resourcePaths = {
            "/eval/db/comb.db",
            "/eval/db/common.bin",
            "/eval/db/simple_dict.txt",
            "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin",
            "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg",
            "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin",
            "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg",
            "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin",
            "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg",
    };
}
