package ch.uzh.ifi.ddis.hadoop;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.JobContext;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>A simple, minimal input reader.
 * The reader produces a {@link MapWritable} from
 * a plain CSV file containing one line per expected
 * entry.</p>
 * 
 * <p>Values may optionally be enclosed by an enclosing
 * character. If enclosing is used, every value has to
 * be enclosed, as an input file with mixed usage would
 * lead to a malformed map.</p>
 */
public class CsvInputFormat extends FileInputFormat<LongWritable, MapWritable> {

    private static final Logger _log = 
            LoggerFactory.getLogger(CsvInputFormat.class);
    
    /**
     * Character to enclose a value - if any.
     */
    public static final String ENCLOSING_CHAR =
            "csvinput.enclosing-char";
    
    /**
     * Defines the column separator character.
     */
    public static final String SEPARATOR_CHAR =
            "csvinput.separator-char";
    
    /**
     * {@link CharSequence} encoding to use. 
     * 
     * Use {@link #DEFAULT_ENCODING} as default.
     */
    public final static String ENCODING_KEY = 
            "csvinput.encoding";
    
    /**
     * Default to use in case of undefined encoding.
     * The default value is UTF-8.
     * 
     * @see #ENCODING_KEY
     */
    public final static String DEFAULT_ENCODING = "UTF-8";
    
    /**
     * Default separator character if the {@link #SEPARATOR_CHAR} is not defined.
     */
    public static final String DEFAULT_SEPARATOR_CHAR = 
            Character.toString(',');

    
    @Override
    public RecordReader<LongWritable, MapWritable> createRecordReader(
            InputSplit split, 
            TaskAttemptContext context) {
        return new CsvRecordReader();
    }

    /**
     * An enclosed value may hold a "\n", so a split could not tell where its first
     * record starts: with enclosing, each file is read as one split.
     */
    @Override
    protected boolean isSplitable(JobContext context, Path file) {
        String enclosing = Utils.getValue(context.getConfiguration(), ENCLOSING_CHAR, true);
        return enclosing == null || enclosing.isEmpty();
    }

    /**
     * A simple, rudimentary CSV reader that blindly processes
     * CSV using a pre-defined delimiter and does not try to fill in
     * the blanks.
     */
    public static class CsvRecordReader extends RecordReader<LongWritable, MapWritable> {
        
        private byte[] _enclosing;
        private long _startPos;
        private long _endPos;
        private FSDataInputStream _splitIn;
        private LongWritable _key = new LongWritable();
        private MapWritable _value = new MapWritable();
        private byte[] _fieldSeparator;
        private byte[] _lineSeparator;


        public CsvRecordReader() {
            super();
        }

        @Override
        public void initialize(
                InputSplit split, 
                TaskAttemptContext context) throws IOException, InterruptedException {
            Configuration conf = context.getConfiguration();
            String encoding = Utils.getValue(conf, ENCODING_KEY, DEFAULT_ENCODING);
            
            String enclosingTmp = Utils.getValue(conf, ENCLOSING_CHAR, true);
            // A missing or empty setting disables enclosing.
            _enclosing = (enclosingTmp != null && ! enclosingTmp.isEmpty()) ?
                    enclosingTmp.getBytes(encoding) : null;
                    
            String fieldSeparatorTmp = Utils.getValue(conf, SEPARATOR_CHAR, DEFAULT_SEPARATOR_CHAR);
            // Encoded with the configured charset and matched byte by byte, so a multi-byte
            // separator such as "||" is matched as 2 bytes.
            _fieldSeparator = (fieldSeparatorTmp != null && ! fieldSeparatorTmp.isEmpty()) ?
                    fieldSeparatorTmp.getBytes(encoding) : null;    
            
            // NOTE only "\n" is matched as line separator; "\r" or "\r\n"
            //      are not handled
            _lineSeparator = "\n".getBytes();
            
            
            _log.info("Created new CsvInputFormat with separator '{}' and enclosed by '{}'",
                    new String(_fieldSeparator), (_enclosing == null ?  null : new String(_enclosing)));
            
            
            FileSplit fileSplit = (FileSplit) split;
            _startPos = fileSplit.getStart();
            _endPos = _startPos + fileSplit.getLength();
            Path csvFile = fileSplit.getPath();
            FileSystem fs = csvFile.getFileSystem(context.getConfiguration());
            _splitIn = fs.open(fileSplit.getPath());
            _splitIn.seek(_startPos);
            // As with Hadoop's line records: a split not starting at 0 begins after its first "\n",
            // the line cut there is read by the split before, which reads past its end to finish it.
            if (_startPos != 0) {
                int b;
                do {
                    b = _splitIn.read();
                } while (b != -1 && b != '\n');
            }
            
            _key = new LongWritable();
            _value = new MapWritable();
        }

        @Override
        public boolean nextKeyValue() throws IOException, InterruptedException {

            int column = 0;
            boolean hasMoreInput;
            DataOutputBuffer buffer = new DataOutputBuffer();
            // One partial-match counter per pattern, addressed by the three slot indices below.
            int[] idx = new int[3];
            int idxMatchFieldSep = 0;
            int idxMatchEncl = 1;
            int idxMatchLineSep = 2;
            // Without enclosing, every byte that is not a separator belongs to a value, so reading
            // starts inside one. With enclosing, bytes are skipped until an opening enclosing char
            // matches.
            boolean inValue = _enclosing == null;
            boolean newField = false;
            boolean newLine = false;
            hasMoreInput = true;
            // The key is the byte offset of the record's first byte in the file.
            _key.set(_splitIn.getPos());
            _value.clear();
            // A line starting after the split end belongs to the next split.
            if (_key.get() > _endPos) {
                return false;
            }
            try {
                while (hasMoreInput) {
                    int b = _splitIn.read();
                    if (b == -1 && _splitIn.getPos() == _key.get()) {
                        _log.debug("No match, EOF.");
                        hasMoreInput = false;
                        break;
                    } else {
                        // Only reached when enclosing is set, since inValue starts and is reset to
                        // true otherwise. Bytes between a closing enclosing char and the next
                        // separator are not stored.
                        if (! inValue) {
                            // A last line without "\n" ends at EOF.
                            newLine = b == -1 || checkMatch(b, _lineSeparator, idx, idxMatchLineSep);
                            newField = checkMatch(b, _fieldSeparator, idx, idxMatchFieldSep);
                            
                            inValue = _enclosing != null ? 
                                    checkMatch(b, _enclosing, idx, idxMatchEncl) : 
                                        newField;
                        } else {
                            // With enclosing, a value ends only at the closing enclosing char, so
                            // separators inside it are kept as data. EOF ends the line and the value.
                            byte[] end = null;
                            if (b == -1) {
                                newLine = true;
                                inValue = false;
                            } else if (_enclosing != null) {
                                inValue = ! checkMatch(b, _enclosing, idx, idxMatchEncl);
                                end = _enclosing;
                            } else {
                                newLine = checkMatch(b, _lineSeparator, idx, idxMatchLineSep);
                                newField = checkMatch(b, _fieldSeparator, idx, idxMatchFieldSep);
                                // Without enclosing, either separator ends the value, so the last
                                // column of a line is emitted when "\n" matches.
                                inValue = ! newLine && ! newField;
                                end = newField ? _fieldSeparator : _lineSeparator;
                            }
                            
                            if (inValue) {
                                buffer.write(b);
                            } else {
                                // Columns are keyed by zero-based position as text: "0", "1", ...
                                Text entryKey = new Text(Integer.toString(column));
                                Text entryVal = new Text();
                                // The bytes of a multi-byte separator or enclosing char before its
                                // last one were stored with the value.
                                entryVal.set(buffer.getData(), 0, 
                                        buffer.getLength() - (end == null ? 0 : end.length - 1));
                                column++;
                                _log.debug("Adding new entry to map: \"{}\":\"{}\"", 
                                        entryKey, entryVal);
                                _value.put(entryKey, entryVal);
                                newField = false;
                                inValue = _enclosing == null;
                                buffer.close();
                                buffer.reset();
                            }
                        }
                    }
                    
                    if (newLine) {
                        hasMoreInput = false;
                    }
                }
                
            } finally {
                buffer.close();
            }
           
            // True when a "\n" or EOF ended a line that has any byte.
            if (newLine) {
                // NOTE this checks if the linebreak was because of a \n char
                //      - but it might be also caused by a different number
                //        of fields 
                return true;
            }
            
            // no valid record
            return false;
        }

        /**
         * Tracks a partial match of one pattern in idx[slot]. A full match resets every slot, so a
         * completed separator cancels partial progress on the other patterns. A mismatch resets
         * only this slot and does not re-test b against the first byte of the pattern.
         */
        private boolean checkMatch(int b, byte[] match, int[] idx, int slot) {
            if (b == (match[idx[slot]] & 0xff)) {
                idx[slot]++;
                if (idx[slot] >= match.length) {
                    _log.debug("Found match for '{}'", new String(match));
                    for (int n = 0; n < idx.length; n++) {
                        idx[n] = 0;
                    }
                    return true;
                }
            } else {
                idx[slot] = 0;
            }
            return false;
        }
        
        @Override
        public LongWritable getCurrentKey() throws IOException, InterruptedException {
            return _key;
        }

        @Override
        public MapWritable getCurrentValue() throws IOException, InterruptedException {
            return _value;
        }

        @Override
        public float getProgress() throws IOException, InterruptedException {
            // Fraction of the split consumed, e.g. start 100, end 300, position 200 gives 0.5.
            return ((float)(_splitIn.getPos() - _startPos)) / (_endPos - _startPos);
        }

        @Override
        public void close() throws IOException {
            _splitIn.close();
        }
    }
}
