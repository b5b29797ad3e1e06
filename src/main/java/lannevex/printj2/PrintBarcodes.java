/*
 * Builds barcode images with barcode4j and assembles the text of a postal DataMatrix message. Each
 * create method sets up one bean: Code39 for palettes, DataMatrix for order slips and for labels.
 * The bean is rendered as a monochrome JPEG, either to a file in the data folder of the standard
 * path or to a memory stream that is not returned; the method returns the image, or null when
 * something throws. The message fields are instance state: the constructor sets fixed defaults,
 * the setters normalise caller values, and getBarcodeMessage pads or cuts each field to its width
 * and concatenates them.
 */
package lannevex.printj2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrixBean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

import lannevex.PSEnvironment;

/**
 * Erzeugt Barcodes (Code39 für Paletten, DataMatrix für Auftragszettel
 * und Etiketten) und stellt die Barcode Nachricht zusammen.
 */
public class PrintBarcodes {

    /**
     * Resolution for palette and order slip barcodes. Both constructors overwrite this 100; the
     * no-argument one uses 150.
     */
    int dpi = 100;


    // BarcodeMessageFields
    String postalCompany="";
    String frankingType="";
    String submitterEKP="";
    String productKey="";
    String versionPPL="";
    String idParticipation="";
    String idSubmitter="";
    /**
     * Holds the four-character day-of-year code made by setDate, not a calendar date.
     */
    String date="";
    String option="";
    String plz="";
    String customerID="";


    public PrintBarcodes() {
        this(150);
    }

    /**
     * idSubmitter, submitterEKP and customerID stay empty until their setters run;
     * getBarcodeMessage then zero-fills them, e.g. an empty idSubmitter becomes nine zeros.
     */
    public PrintBarcodes(int dpiValue) {
        dpi = dpiValue;
        postalCompany = "DEA";
        frankingType = "J";
        productKey = "111";					  // ProdSchl
        versionPPL = "18";
        idParticipation = "00";
        option = "02040";
        date = "0000";
        plz="00000";
    }

    public BufferedImage CreatePaletteBarcode(String msg)
    {
        return CreatePaletteBarcode(msg,false);
    }
    /**
     * With fileoutput the JPEG is also written to disk; the returned image is the same either way.
     */
    public BufferedImage CreatePaletteBarcode(String msg,boolean fileoutput) {

        String filename="";
        OutputStream out = null;
        BufferedImage img = null;
        try {

        Code39Bean bean = new Code39Bean();

        final int resolution = dpi;
        // The module width is one printer dot, 1/dpi inch in millimetres: 150 dpi gives about
        // 0.169 mm. Wide bars are three dots.
        bean.setModuleWidth(UnitConv.in2mm(1.0f / resolution));
        bean.setWideFactor(3);
        bean.doQuietZone(false);

        // Open output file
        if (fileoutput) {
            // The old file is deleted first, so only the latest palette barcode stays at this
            // path.
            filename = PSEnvironment.getPSStdPath() + "data/barcode_palette.jpg";
            File outputFile = new File(filename);
            if (outputFile.exists())
                outputFile.delete();
            out = new FileOutputStream(outputFile);
        }
        else {
            // Without file output, the JPEG bytes go to a memory stream that is closed and
            // dropped.
            out = new ByteArrayOutputStream();
        }
        try {
            // Set up the canvas provider for monochrome JPEG output
            BitmapCanvasProvider canvas = new BitmapCanvasProvider(
                    out, "image/jpeg", resolution, BufferedImage.TYPE_BYTE_BINARY, false, 0);

            // Generate the barcode
            bean.generateBarcode(canvas, msg);

            // Signal end of generation
            canvas.finish();
            img=canvas.getBufferedImage();
        } finally {
            out.close();
        }


        } catch (Exception e) {
          // Failures are only printed; img stays null unless it was read before close threw.
          e.printStackTrace();
        }
        return img;
    }

    public BufferedImage CreateAZBarcode(String msg)
    {
        return CreateAZBarcode(msg, false);
    }
  public BufferedImage CreateAZBarcode(String msg, boolean fileoutput) {

      String filename="";
      OutputStream out = null;
      BufferedImage img = null;
      try {

      DataMatrixBean bean = new DataMatrixBean();

      final int resolution = dpi;
      // Modules are 10.85 dots: at 150 dpi, 10.85/150 inch is about 1.84 mm, used for both width
      // and height.
      bean.setModuleWidth(UnitConv.in2mm(10.85f / resolution));
      bean.setHeight(UnitConv.in2mm(10.85f / resolution));
      bean.setQuietZone(0);
      bean.doQuietZone(false);

      // Open output file
      if (fileoutput) {
            // File handling is the same as for the palette barcode, under barcode_az.jpg.
            filename = PSEnvironment.getPSStdPath() + "data/barcode_az.jpg";
            File outputFile = new File(filename);
            if (outputFile.exists())
                outputFile.delete();
            out = new FileOutputStream(outputFile);
        }
        else {
            out = new ByteArrayOutputStream();
        }
        try {
            // Set up the canvas provider for monochrome JPEG output
            BitmapCanvasProvider canvas = new BitmapCanvasProvider(
                    out, "image/jpeg", resolution, BufferedImage.TYPE_BYTE_BINARY, false, 0);

            // Generate the barcode
            bean.generateBarcode(canvas, msg);

            // Signal end of generation
            canvas.finish();
            img=canvas.getBufferedImage();
        } finally {
            out.close();
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return img;
  }

  public BufferedImage createELBarcode(String barCodeData, boolean fileOutput) {

	    String filename = "";
	    OutputStream out = null;
	    BufferedImage img = null;
	    try {

	      // Only this barcode is made at 300 dpi; the object's dpi stays for the others.
	      final int resolution = 300;
	      DataMatrixBean bean = new DataMatrixBean();
	      // Equal minimum and maximum fix the symbol at 104 by 104 modules. 0.423333 mm is 1/60
	      // inch, five dots at 300 dpi, so the symbol is about 44 mm wide.
	      bean.setMinSize(new java.awt.Dimension(104, 104));
	      bean.setMaxSize(new java.awt.Dimension(104, 104));
	      bean.setModuleWidth(0.423333); // Modulbreite in mm
	      bean.setHeight(0.423333);
	      bean.setQuietZone(0);
	      bean.doQuietZone(false);

	      // Open output file
	      if (fileOutput) {
	        filename = PSEnvironment.getPSStdPath() + "data/barcode_el.jpg";
	        File outputFile = new File(filename);
	        if (outputFile.exists()) {
	          outputFile.delete();
	        }
	        out = new FileOutputStream(outputFile);
	      }
	      else {
	        out = new ByteArrayOutputStream();
	      }
	      try {
	        // Set up the canvas provider for monochrome JPEG output
	        BitmapCanvasProvider canvas = new BitmapCanvasProvider(
	            out, "image/jpeg", resolution, BufferedImage.TYPE_BYTE_BINARY, false, 0);

	        // Generate the barcode
	        bean.generateBarcode(canvas, barCodeData);

	        // Signal end of generation
	        canvas.finish();
	        img = canvas.getBufferedImage();
	      } finally {
	        out.close();
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return img;
	  }

  /**
   * With the usual four-character date the message is 61 characters long: company 3, franking 1,
   * participation 2, submitter 9, EKP 8, product key 5 ("111" becomes "00111"), version 3, date 4,
   * option 5, PLZ 5, "~", and customer id 15. Only the unpadded parts can change that length.
   */
  public String getBarcodeMessage() {
      String result="";
      result = postalCompany;
      result += frankingType;
      result += doFormat(idParticipation,2);
      result += doFormat(idSubmitter,9);
      result += doFormat(submitterEKP,8);
      result += doFormat(productKey,5);
      result += doFormat(versionPPL,3);
      result += date;
      result += option;
      result += doFormat(plz,5);
      result += "~";
      result += doFormat(customerID,15);
      return result;
  }

  /**
   * Expects dd.MM.yyyy: "15.03.2024" gives day 075 and year digit 0, so "0750". Text that cannot
   * be parsed gives "0000".
   */
  public void setDate(String value) {
      date = doDateFormat(value);
  }

  public void setPLZ(String value) {
      // A value longer than five after trimming keeps its first five characters and is then
      // trimmed. Shorter values are kept as given and zero-filled later, so "123" becomes "00123".
      if (value.trim().length()>5)
        value = value.substring(0,5).trim();
      plz = value;
  }

  public void setSubmitter(String value) {
      submitterEKP = value;
  }

  /**
   * Stored unchanged; getBarcodeMessage later cuts it to nine characters or zero-fills it to nine.
   */
  public void setIdSubmitter(String value) {
      // 9 Stellen numerisch
      String partDate = "";
      String partTime = "";

      partDate = value;
      partTime = "";// keine Uhrzeit
      idSubmitter = partDate+partTime;
  }

  public void setIdParticipation(String value) {
      if (value.trim().length()>2) {
        // Three or more characters keep only the last two, e.g. "1234" gives "34" and "123" "23".
        value = value.substring(value.length()-2, value.length());
      }
      idParticipation = value;
  }

  public void setCustomerID(String value) {
      // 15 Stellen numerisch
      // die letzten 14 Zeichen (ddMMyyyyHHmmss) werden ersetzt durch DDDSHHmmss
      //a) DDD = laufender Tag eines Jahres
      //b) S = zweite Stelle der Jahreszahl
      //c) HH = Stunde
      //d) mm = Minute
      //e) ss = Sekunde
      String tmp="";
      Date locDate=null;
      // Only values longer than 14 characters are converted, and the part before the last 14 is
      // kept as a prefix. "12345" plus "15032024103000" gives "12345", "075", "0" and "103000": 15
      // characters. Shorter values leave customerID empty, which the message zero-fills to 15.
      if (value.trim().length()>14) {
          tmp = value.substring(value.length()-14, value.length());
          locDate = PSEnvironment.getDate(tmp,"ddMMyyyyHHmmss");
          SimpleDateFormat format = new SimpleDateFormat("DDD");
          tmp = format.format(locDate);
          format = new SimpleDateFormat("y");
          // Pattern "y" formats the full year, e.g. "2024", so substring(1,2) takes its second
          // digit.
          tmp += format.format(locDate).substring(1,2);
          format = new SimpleDateFormat("HHmmss");
          tmp += format.format(locDate);
          tmp = value.substring(0,value.length()-14)+tmp;
      }
      customerID = tmp;
  }

  // fill up with 0 from the left to length len, or take the first len characters.
  public String doFormat(String value, int len) {
      String result="";
      // The length test trims but the padding uses the untrimmed value, so "12 " with len 5 gives
      // "0012 ". A longer value keeps its first len characters: "1234567890" with len 9 gives
      // "123456789". The 20 prepended zeros cover len up to 20.
      if (value.trim().length()<len) {
          result = "00000000000000000000"+value;
          result = result.substring(result.length()-len, result.length());
      }
      else {
          result = value.substring(0, len);
      }
      return result;
  }


  private String doDateFormat(String value) {
      return doDateFormat(value,"dd.MM.yyyy",true);
  }

  /**
   * The result is the three-digit day of year, followed by the year's second digit when inclYear
   * is set. Any failure, including a null or unparseable value, returns "0000".
   */
  private String doDateFormat(String value,String formater,boolean inclYear) {
      String result = ""; // error
      Date locDate=null;
      SimpleDateFormat format;
      String calcDate="";
      try {
          format = new SimpleDateFormat(formater);
          locDate = format.parse(value);
          if (inclYear)
          {
             format = new SimpleDateFormat("y");
             calcDate = format.format(locDate);
             calcDate = calcDate.substring(1,2);
          }
          format = new SimpleDateFormat("DDD");
          calcDate = format.format(locDate)+calcDate;
          result = calcDate;
      }
      catch (Throwable ex) {
         result = "0000";
         return result;
      }
      return result;
  }
}
