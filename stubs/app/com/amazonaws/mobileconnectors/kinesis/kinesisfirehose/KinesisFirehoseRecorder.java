/*
 * Stand-in for the AWS Kinesis Firehose recorder (no Kinesis SDK or service can be had here).
 * It keeps each saved record as one line of the file <directory>/<stream name>.records,
 * with only the member the app calls.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisfirehose;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class KinesisFirehoseRecorder {

    private final File directory;

    public KinesisFirehoseRecorder(File directory) {
        this.directory = directory;
    }

    public synchronized void saveRecord(String data, String streamName) throws IOException {
        FileWriter out = new FileWriter(new File(directory, streamName + ".records"), true);
        try {
            out.write(data.replace('\n', ' ') + "\n");
        } finally {
            out.close();
        }
    }
}
