/*
 * Opens the given file in read-only mode and exposes the resulting RandomAccessFile handle for
 * callers to read from.
 */
package app.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class ReadOnlyFile {
  public final RandomAccessFile file;

  public ReadOnlyFile(File file) throws FileNotFoundException {
    this.file = new RandomAccessFile(file, "r");
  }

}
