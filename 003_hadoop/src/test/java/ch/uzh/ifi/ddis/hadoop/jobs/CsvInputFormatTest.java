/*
 * Runs CsvInputFormat the way a job does: it asks the format for splits, reads each split with its
 * own record reader, and renders each record as "offset:col0|col1|…". The tests cover every split
 * size from one byte to the whole file, configurable separator, enclosing character and encoding,
 * and a quoted value that holds a newline. A full local MapReduce job with no reducers also runs
 * through the format. Keys are byte offsets of record starts, so each record must appear exactly
 * once and whole, whichever split it starts in.
 */
package ch.uzh.ifi.ddis.hadoop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.task.TaskAttemptContextImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ch.uzh.ifi.ddis.hadoop.CsvInputFormat;

/** Reads CSV files through {@link CsvInputFormat} from a package of its own, as a job does. */
public class CsvInputFormatTest {

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /** "offset:col0|col1|..." */
    static String record(LongWritable key, MapWritable value) {
        // Columns are looked up by the text keys "0", "1", … up to the map's size, so an empty
        // line with no columns renders as just "offset:".
        StringBuilder s = new StringBuilder(key + ":");
        for (int i = 0; i < value.size(); i++) {
            s.append(i == 0 ? "" : "|").append(value.get(new Text(Integer.toString(i))));
        }
        return s.toString();
    }

    public static class RecordMapper extends Mapper<LongWritable, MapWritable, Text, Text> {
        @Override
        protected void map(LongWritable key, MapWritable value, Context context)
                throws IOException, InterruptedException {
            // The rendered record is the output key and the value is empty, so every output line
            // holds one record.
            context.write(new Text(record(key, value)), new Text());
        }
    }

    private File write(byte[] content) throws IOException {
        File csv = _tmp.newFile();
        Files.write(csv.toPath(), content);
        return csv;
    }

    /**
     * Splits are read one after another and their records are concatenated in split order;
     * comparing against an ordered list therefore also checks that no split repeats or drops a
     * record.
     */
    private List<String> read(Configuration conf, File csv, long maxSplitSize) throws Exception {
        Job job = Job.getInstance(conf);
        FileInputFormat.addInputPath(job, new Path(csv.toURI()));
        FileInputFormat.setMaxInputSplitSize(job, maxSplitSize);
        CsvInputFormat format = new CsvInputFormat();
        List<String> records = new ArrayList<>();
        for (InputSplit split : format.getSplits(job)) {
            // Each split gets a fresh task-attempt context built from the job's configuration, so
            // the settings set on conf reach the reader.
            TaskAttemptContextImpl context = 
                    new TaskAttemptContextImpl(job.getConfiguration(), new TaskAttemptID());
            RecordReader<LongWritable, MapWritable> reader = format.createRecordReader(split, context);
            try {
                // The reader is initialized with its split before nextKeyValue is called.
                reader.initialize(split, context);
                while (reader.nextKeyValue()) {
                    records.add(record(reader.getCurrentKey(), reader.getCurrentValue()));
                }
            } finally {
                reader.close();
            }
        }
        return records;
    }

    @Test
    public void everySplitSizeGivesEveryRecordWhole() throws Exception {
        // a short line after a longer one, an empty line, a last line without "\n"
        byte[] csv = "a,b,c\nd\n\ne,ff".getBytes(StandardCharsets.UTF_8);
        File file = write(csv);
        // The offsets are byte positions: "a,b,c\n" takes 6 bytes, so "d" starts at 6, the empty
        // line at 8 and "e,ff" at 9.
        List<String> expected = Arrays.asList("0:a|b|c", "6:d", "8:", "9:e|ff");
        // The file is 13 bytes long, so split boundaries fall at every possible byte, including
        // inside records and right on newlines.
        for (int size = 1; size <= csv.length; size++) {
            assertEquals("split size " + size, expected, read(new Configuration(), file, size));
        }
    }

    @Test
    public void settingsForEnclosingSeparatorAndEncoding() throws Exception {
        Configuration conf = new Configuration();
        conf.set(CsvInputFormat.SEPARATOR_CHAR, "§");
        conf.set(CsvInputFormat.ENCLOSING_CHAR, "¤");
        // separators and "\n" inside enclosed values are data; both chars take two bytes in UTF-8
        File utf8 = write("¤a§1¤§¤b\nc¤\n¤d¤§¤¤".getBytes(StandardCharsets.UTF_8));
        // The offsets count UTF-8 bytes: ¤a§1¤§¤b\nc¤\n takes 18 bytes because ¤ and § use two
        // each. The enclosed empty value ¤¤ becomes an empty second column, "18:d|".
        assertEquals(Arrays.asList("0:a§1|b\nc", "18:d|"), read(conf, utf8, Long.MAX_VALUE));

        conf.unset(CsvInputFormat.ENCLOSING_CHAR);
        conf.set(CsvInputFormat.ENCODING_KEY, "ISO-8859-1");
        // one byte above 127
        File latin1 = write("x§y\nz".getBytes(StandardCharsets.ISO_8859_1));
        // In ISO-8859-1, § is a single byte, so "x§y\n" is 4 bytes and "z" starts at 4.
        assertEquals(Arrays.asList("0:x|y", "4:z"), read(conf, latin1, Long.MAX_VALUE));
    }

    @Test
    public void enclosedValueWithNewlineIsNotCutBySplits() throws Exception {
        Configuration conf = new Configuration();
        conf.set(CsvInputFormat.ENCLOSING_CHAR, "\"");
        byte[] csv = "\"a\",\"b\nc\"\n\"d\",\"e\"\n".getBytes(StandardCharsets.UTF_8);
        File file = write(csv);
        // For every split size, including ones that end between "b" and "c", the quoted value
        // keeps its newline and the second record still starts at byte 10.
        for (int size = 1; size <= csv.length; size++) {
            assertEquals("split size " + size, Arrays.asList("0:a|b\nc", "10:d|e"), read(conf, file, size));
        }
    }

    @Test
    public void localJobGetsEveryRecordWhole() throws Exception {
        StringBuilder csv = new StringBuilder();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // The offset is taken before the line is appended, so it is the byte position where
            // record i starts. The last line has no trailing newline.
            expected.add(csv.length() + ":" + i + "|name " + i + "|" + i * i);
            csv.append(i).append(";name ").append(i).append(';').append(i * i).append(i < 7 ? "\n" : "");
        }
        File in = write(csv.toString().getBytes(StandardCharsets.UTF_8));
        File out = new File(_tmp.getRoot(), "out");

        Configuration conf = new Configuration();
        // The local framework runs the job in this JVM, and hadoop.tmp.dir keeps its scratch files
        // inside the temporary folder.
        conf.set("mapreduce.framework.name", "local");
        conf.set("hadoop.tmp.dir", _tmp.newFolder().getPath());
        conf.set(CsvInputFormat.SEPARATOR_CHAR, ";");
        Job job = Job.getInstance(conf, "csv");
        job.setInputFormatClass(CsvInputFormat.class);
        job.setMapperClass(RecordMapper.class);
        // With no reducers, each map task writes its output straight to its own part-m-* file, so
        // the number of files counts the map tasks.
        job.setNumReduceTasks(0);
        job.setOutputKeyClass(Text.class);
        job.setOutputValueClass(Text.class);
        FileInputFormat.addInputPath(job, new Path(in.toURI()));
        // The eight lines take 91 bytes, so a 20-byte limit forces several splits; the maps > 1
        // check below confirms this happened.
        FileInputFormat.setMaxInputSplitSize(job, 20);
        FileOutputFormat.setOutputPath(job, new Path(out.toURI()));
        assertTrue(job.waitForCompletion(false));

        List<String> records = new ArrayList<>();
        int maps = 0;
        for (File part : out.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("part-m-");
            }
        })) {
            maps++;
            for (String line : Files.readAllLines(part.toPath())) {
                // Trimming removes the whitespace left after each key by the empty value.
                records.add(line.trim());
            }
        }
        // The part files are read in listing order, so both lists are sorted before they are
        // compared.
        Collections.sort(expected);
        Collections.sort(records);
        assertTrue("maps: " + maps, maps > 1);
        assertEquals(expected, records);
    }
}
