/*
 * Downloads a CSV file from the URL in the first argument, or from a built-in default, and parses
 * it with CsvReader. Each record becomes one document in the "data" collection of the "mydb"
 * MongoDB database. Every document in that collection is then written to out.txt, one per line.
 */
package mongotest;

import com.csvreader.CsvReader;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.Mongo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class CsvParser {
    public static void main (String[] args) throws IOException {
	Mongo mongo = new Mongo();
	DB db = mongo.getDB("mydb");
	DBCollection coll = db.getCollection("data");
	
	URL pageURL = null;
	URLConnection urlConnection = null;
	File fout = new File("out.txt");

	System.out.println("Connecting to URL...");
        try {
            pageURL = new URL(args.length > 0 ? args[0] : "ftp://eclipse.ncdc.noaa.gov/pub/ibtracs/v03r02/all/csv/year/Year.2002.ibtracs_all.v03r02.csv");
            urlConnection = pageURL.openConnection();
		} catch (MalformedURLException malformedUrlException) {
            System.out.println("Wrong URL");
			System.exit(1);
        }
		System.out.println("Parsing file and adding data to database...");
        CsvReader csvReader = new CsvReader(new InputStreamReader(urlConnection.getInputStream()));
		csvReader.readHeaders(); /* skip the first line; the second one holds the column names */
		csvReader.readHeaders();
		String[] headers = csvReader.getHeaders();
		csvReader.readHeaders(); /* skip the line following the column names */
		while (csvReader.readRecord()) {
            
			BasicDBObject doc = new BasicDBObject();
			for(String header : headers){
                try{
                    // A field that parses as a number is stored as a number and any other field as
                    // text; for example "2002" under Season becomes the int 2002 and "12.5"
                    // becomes the double 12.5.
                    double value = Double.parseDouble(csvReader.get(header));
                    if (header.equals("Season"))
                        doc.put(header, (int)value);
                    else
                        doc.put(header, value);
                }
                catch(NumberFormatException numberFormatException){
                    doc.put(header, csvReader.get(header)); 
                }
            }
            coll.insert(doc);
		}
		System.out.println("Writing data to file...");
		// The query has no filter and nothing here empties the collection first, so documents
		// inserted by earlier runs are written out too.
		DBCursor cur = coll.find();
        fout.createNewFile();
        // FileWriter without an append flag replaces any earlier contents of out.txt.
        FileWriter fw = new FileWriter(fout);
		while (cur.hasNext())
			fw.write(cur.next().toString()+"\n");
		fw.close();
        cur.close();
		csvReader.close();
		mongo.close();
		System.out.println("Done!");
    }
}
