/*
 * Holds one course-group reservation record and converts it to and from a tab-separated line of 14
 * fields, in the order id, capacity, enrolled, reserved, rank, sortKey, sigle, group, program,
 * remark, hp, application, overflow flag and comment. Missing text fields are written as "~" and
 * read back as null. One-character groups get a leading zero both when built and when written.
 * Parse problems are not thrown; they are reported in the comment field.
 */
package ets.reservation;

import java.util.StringTokenizer;

public final class Reservation
{
  static
  {
      System.out.println("Reservation, version 5");
  }
  
  private static String SEPARATOR = "\t";
  /**
   * Marker that stands for a null text field in a line; clean turns it back into null.
   */
  private static String EMPTY_MARK = "~";
  
  public int                id              = 0;
  public int                capacity        = 0;
  public int                enrolled        = 0;
  public int                reserved        = 0;
  public int                rank            = -1;
  private int               sortKey         = -1;
  public String              sigle           = null;
  public String              group           = null;
  private String              program         = null;
  private String              remark           = null;
  private String              hp             = null;
  private String              application     = null;
  public boolean             overflows       = false;
  public String              comment         = null;
  
  public Reservation()
  {    
  }
  
  public Reservation(String sigle, String group, int id, String programme,
      String reservedPlaces, String hp, String application, int rank, int sortKey)
  {
    this();
    this.sigle = sigle;
    this.group = group.trim();
    this.id             = id;
    this.program        = programme;
    this.remark          = reservedPlaces;
    this.hp             = hp;
    this.application    = application;
    this.rank            = rank;
    this.sortKey        = sortKey;
    // Pads a one-character group to two characters, so "5" becomes "05"; longer groups stay as
    // they are.
    if ((this.group!=null) && (this.group.length()==1))
    {
        this.group = "0"+this.group;
    }
  }
  
  /**
   * Reverses padEmpty for one field: "~" or null gives null, otherwise the value is trimmed, and
   * with stripZero a single character gets a leading zero.
   */
  private static String clean(String s, boolean stripZero)
  {
      if ((s==null) || s.equals(EMPTY_MARK))
      {
          return(null);
      }
      s = s.trim();
      if (stripZero && s.length()==1)
      {
          s = "0"+s;
      }
      return(s);
  }
  
  public Reservation(String line)
  {
    this();
    StringTokenizer tokenizer;
    // A line with any other number of tokens leaves every field at its default and only sets
    // comment. StringTokenizer merges consecutive tabs, so an empty field would shift the count;
    // toLine avoids this through padEmpty.
    if ((tokenizer = new StringTokenizer(line, SEPARATOR)).countTokens() != 14)
    {
      comment = "Ai besoin de 14 tokens";
      return;
    }
    // A non-numeric value in the first six tokens stops parsing there. Fields already read keep
    // their values, and comment holds the line, with tabs shown as spaces, plus the exception
    // text.
    try
    {
      id        = Integer.parseInt(tokenizer.nextToken());
      capacity    = Integer.parseInt(tokenizer.nextToken());
      enrolled     = Integer.parseInt(tokenizer.nextToken());
      reserved = Integer.parseInt(tokenizer.nextToken());
      rank       = Integer.parseInt(tokenizer.nextToken());
      sortKey  = Integer.parseInt(tokenizer.nextToken());
      sigle       = clean(tokenizer.nextToken(), false);
      group       = clean(tokenizer.nextToken(), true);
      program     = clean(tokenizer.nextToken(), false);
      remark       = clean(tokenizer.nextToken(), false);
      hp         = clean(tokenizer.nextToken(), false);
      application = clean(tokenizer.nextToken(), false);
      String overflows;
      // Only a token beginning with "V" marks the reservation as overflowing; "F" or anything else
      // gives false.
      this.overflows = ((overflows = tokenizer.nextToken()) == null) ? false : overflows.startsWith("V");
      comment = clean(tokenizer.nextToken(), false);
    }
    catch (Exception e)
    {
      comment = "Reservation: incapable de convertir "+line.replace(SEPARATOR, " ")+" "+e.toString();
    }
  }
  
  /**
   * Copies all fourteen fields, sharing the same String references with src.
   */
  public final void copyFrom(Reservation src)
  {
     this.id = src.id;
     this.capacity = src.capacity;
     this.enrolled = src.enrolled;
     this.reserved = src.reserved;
     this.rank     = src.rank;
     this.sortKey  = src.sortKey;
     this.sigle    = src.sigle;
     this.group    = src.group;
     this.program  = src.program;
     this.remark   = src.remark;
     this.hp       = src.hp;
     this.application = src.application;
     this.overflows = src.overflows;
     this.comment  = src.comment;
  }
  
  public final String toLine()
  {
    // Normalizes the stored group in place before writing, so calling toLine also changes this
    // object's group.
    group = clean(group, true);
    StringBuffer buffer = new StringBuffer("");
    buffer.append(id).append(SEPARATOR).append(capacity).append(SEPARATOR)
        .append(enrolled).append(SEPARATOR).append(reserved).append(SEPARATOR)
        .append(rank).append(SEPARATOR).append(sortKey).append(SEPARATOR)
        .append(padEmpty(sigle)).append(SEPARATOR)
        .append(padEmpty(group)).append(SEPARATOR)
        .append(padEmpty(program)).append(SEPARATOR)
        .append(padEmpty(remark)).append(SEPARATOR)
        .append(padEmpty(hp)).append(SEPARATOR)
        .append(padEmpty(application)).append(SEPARATOR)
        .append( overflows ? "V" : "F").append(SEPARATOR)
        .append(padEmpty(comment));
    return(buffer.toString());
  }
  
  /**
   * Makes every text field a non-empty token: null becomes "~" and an empty string becomes a
   * single space, which clean later trims back to an empty string.
   */
  private static String padEmpty(String s)
  {
      if (s==null)
      {
          s = EMPTY_MARK;
      }
      if (s.length()==0)
      {
          s = " ".concat(s);
      }
      return(s);
  }
  
  @Override
  public final String toString()
  {
    String result = id+" "+padEmpty(sigle)+"-"+padEmpty(group)+" NbI="+enrolled + " NbR="+reserved+"/"+capacity+
        " prg="+padEmpty(program)+" nte="+padEmpty(remark)+" HP="+padEmpty(hp)+" app="+padEmpty(application)+" deborde="+overflows;
    return(result);
  }

}
