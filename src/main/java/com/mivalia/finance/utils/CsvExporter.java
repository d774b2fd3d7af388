/*
 * Writes a header row and then every data row to a new CSV file in the app's external Documents
 * folder, named {fileName}_{millis}.csv so that repeated exports never overwrite each other.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.os.Environment;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CsvExporter {

    public static File exportToCsv(Context context, String[] headers, List<String[]> data, String fileName) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File file = new File(dir, fileName + "_" + System.currentTimeMillis() + ".csv");
        CSVWriter writer = new CSVWriter(new FileWriter(file));
        try {
            writer.writeNext(headers);
            writer.writeAll(data);
        } finally {
            writer.close();
        }
        return file;
    }
}
