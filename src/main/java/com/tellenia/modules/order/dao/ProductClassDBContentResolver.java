/*
 * Reads and writes product class rows through the Android ContentResolver, always against the
 * single ProductClassTable content URI. It converts ProductClassBean objects to ContentValues for
 * writes, and cursor rows back into beans for reads. Update, deleteProductClass and every query
 * except queryAllProductClass narrow rows with one equality condition whose value is bound through
 * a ? placeholder. The query methods share one pattern: build a projection, step a cursor from its
 * first row, copy each column into a fresh bean, close the cursor and return a list. That list is
 * empty rather than null when nothing matches. Each call is a separate resolver operation, with no
 * transaction joining two calls.
 */
package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.ProductClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no cached rows; its only state is the resolver, so every method works on whatever the
 * provider holds at the moment of the call.
 */
public class ProductClassDBContentResolver {

    /**
     * Status is read back with getString and filtered through a String selection argument, so
     * flags kept as the strings "1" and "0" can be passed to those calls directly.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";
    /**
     * Set once in the constructor and never replaced; every method below depends on it being
     * non-null.
     */
    private ContentResolver resolver;

    public ProductClassDBContentResolver(Context context) {
        // The context must be non-null, because getContentResolver is called on it at once and a
        // null would throw here rather than at the first query.
        resolver = context.getContentResolver();
    }

    /**
     * This method is insert record to ProductClassTable .
     * @param  ProductClassBean productClass,Class bean .
     * @return void ,none return value .
     */
    public void insert(ProductClassBean productClass) {
    	// A fresh ContentValues per call keeps values from one insert out of the next.
    	ContentValues values = new ContentValues();
        values.put("product_class_in_where", productClass.getProductClassInWhere());
        values.put("product_class_id", productClass.getProductClassId());
        values.put("product_class_name", productClass.getProductClassName());
        values.put("product_class_pic", productClass.getProductClassPic());
        values.put("product_class_pic_summer", productClass.getProductClassPicSummer());
        values.put("product_class_pic_autumn", productClass.getProductClassPicAutumn());
        // The winter picture getter feeds the column key product_class_pic_winner; that exact key
        // is also read back in queryProductClassByProductClassInWhere, so renaming it in one place
        // alone breaks the round trip.
        values.put("product_class_pic_winner", productClass.getProductClassPicWinter());
        values.put("product_class_name_pic", productClass.getProductClassNamePic());
        // Status is copied as the bean holds it; no default is applied here, so the caller decides
        // the stored flag.
        values.put("status", productClass.getstatus());
        // The Uri returned by insert is discarded. No lookup precedes the insert, so whether a
        // second bean with an existing product_class_id adds a row or is refused is left to the
        // provider and table.
        resolver.insert(DBTableDescribe.ProductClassTable.CONTENT_URI, values);
    }
    
    /**
     * This method is updata the record to ProductClassTable .
     * @param  ProductClassBean productClass,Class bean .
     * @return int ,return the number of updated record .
     */
    public int update(ProductClassBean productClass) {
    	// Puts the same nine columns as insert, so an update rewrites every column. A bean field
    	// that is null is stored as NULL rather than skipped, which erases the old value.
    	ContentValues values = new ContentValues();
        values.put("product_class_in_where", productClass.getProductClassInWhere());
        values.put("product_class_id", productClass.getProductClassId());
        values.put("product_class_name", productClass.getProductClassName());
        values.put("product_class_pic", productClass.getProductClassPic());
        values.put("product_class_pic_summer", productClass.getProductClassPicSummer());
        values.put("product_class_pic_autumn", productClass.getProductClassPicAutumn());
        // Same column key as in insert; both must stay in step with the table.
        values.put("product_class_pic_winner", productClass.getProductClassPicWinter());
        values.put("product_class_name_pic", productClass.getProductClassNamePic());
        values.put("status", productClass.getstatus());
        // Rows are matched on the bean's own product_class_id, and that column is rewritten with
        // the same value, so the id never changes through this method. If no row has that id, 0 is
        // returned and nothing is inserted; if two rows share it, both are overwritten and 2 is
        // returned.
        return resolver.update(DBTableDescribe.ProductClassTable.CONTENT_URI, values, "product_class_id=?",new String[]{productClass.getProductClassId()});
    }
    
    /**
     * This method is deleting record of ProductClassTable with specific condition .
     * @param  String productCode, product_class_in_where condition value.
     * @return int ,return the number of deleted records.
     */
    
    public int deleteProductClass(String productCode){
    	// The argument named productCode is compared with product_class_in_where, not with
    	// product_class_id. For example, if three rows hold the value "A" in that column,
    	// deleteProductClass("A") removes all three and returns 3; an unmatched value returns 0.
    	return resolver.delete(DBTableDescribe.ProductClassTable.CONTENT_URI,  "product_class_in_where=?",new String[]{productCode});
    }

    /**
     * This method will delete all the record in ProductClassTable.
     * @param  void ,no parameters.
     * @return int ,return the number of deleted records.
     */
    public int clearProductClass(){
    	// A null selection with null arguments matches every row, so this empties the table
    	// through the provider and returns how many rows were removed.
    	return resolver.delete(DBTableDescribe.ProductClassTable.CONTENT_URI, null, null);
    }

     /**
      * This method will search the record by PRODUCT_CLASS_IN_WHERE.
      * @param  String  i_ProductClassInWhere, condition value.
      * @return List<ProductClassBean>,a ProductClassBean List.
      */
    public List<ProductClassBean> queryProductClassByProductClassInWhere(String i_ProductClassInWhere) {
        // The list is created before the query, so the caller gets a non-null list even when the
        // cursor is null or empty.
        List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
        // Unlike the other queries, this projection includes the summer, autumn and winter picture
        // columns, so only beans from this method carry those fields. The sort order is null, so
        // row order is whatever the provider returns.
        Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
							  			new String[] {"product_class_in_where",
		  												"product_class_id",
		  												"product_class_name",
		  												"product_class_pic",
		  												"product_class_pic_summer",
		  												"product_class_pic_autumn",
		  												"product_class_pic_winner",
		  												"product_class_name_pic",
		  												"status"}, "product_class_in_where=?", new String[]{i_ProductClassInWhere}, null);
        // ContentResolver.query may return null; in that case the list stays empty and there is
        // nothing to close.
        if (cursor != null) {
            // moveToFirst is false when there are zero rows, which skips the do-while; reading a
            // column before the first move would fail.
            if (cursor.moveToFirst()) {

                // Indexes are looked up once before the loop and reused for every row.
                // getColumnIndex returns -1 for a name missing from the cursor, so each name here
                // must appear in the projection above.
                int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
                int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
                int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
                int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
                int PRODUCT_CLASS_PIC_SUMMERIndex        = cursor.getColumnIndex("product_class_pic_summer");
                int PRODUCT_CLASS_PIC_AUTUMNIndex        = cursor.getColumnIndex("product_class_pic_autumn");
                // The product_class_pic_winner column fills the winter field of the bean below.
                int PRODUCT_CLASS_PIC_WINTERIndex        = cursor.getColumnIndex("product_class_pic_winner");
                int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
                int statusIndex        = cursor.getColumnIndex("status");
                // A do-while is used because moveToFirst has already placed the cursor on a row.
                // With three matching rows, row 0 is read, moveToNext succeeds twice for rows 1
                // and 2, then returns false and the loop ends with three beans.
                do {
                    String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                    String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                    String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                    String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                    String PRODUCT_CLASS_PIC_SUMMER        = cursor.getString(PRODUCT_CLASS_PIC_SUMMERIndex);
                    String PRODUCT_CLASS_PIC_AUTUMN        = cursor.getString(PRODUCT_CLASS_PIC_AUTUMNIndex);
                    String PRODUCT_CLASS_PIC_WINTER        = cursor.getString(PRODUCT_CLASS_PIC_WINTERIndex);
                    String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                    String status        = cursor.getString(statusIndex);
                    // A new bean per row keeps list entries independent of each other.
                    ProductClassBean productClass = new ProductClassBean();
                    productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                    productClass.setProductClassId(PRODUCT_CLASS_ID);
                    productClass.setProductClassName(PRODUCT_CLASS_NAME);
                    productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                    productClass.setProductClassPicSummer(PRODUCT_CLASS_PIC_SUMMER);
                    productClass.setProductClassPicAutumn(PRODUCT_CLASS_PIC_AUTUMN);
                    productClass.setProductClassPicWinter(PRODUCT_CLASS_PIC_WINTER);
                    productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                    productClass.setstatus(status);
                    // Beans are appended in cursor order, so the list keeps the provider's row
                    // order.
                    productClasss.add(productClass);
                } while (cursor.moveToNext());
            }
            // The cursor is closed after the last row is copied, since beans hold copied strings
            // and no longer need it.
            cursor.close();
        }
        return productClasss;
    }
    
    /**
     * This method will search the record by PRODUCT_CLASS_ID.
     * @param  String  i_ProductClassId, condition value.
     * @return List<ProductClassBean>,a ProductClassBean List.
     */
   public List<ProductClassBean> queryProductClassByProductClassId(String i_ProductClassId) {
       // The result starts empty and is returned as is when nothing matches.
       List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
       // This projection has six columns; the seasonal picture columns are not requested. Beans
       // returned here keep whatever those fields hold after construction, even when the row
       // stores summer, autumn or winter pictures.
       Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
				  					 new String[] {"product_class_in_where",
														"product_class_id",
														"product_class_name",
														"product_class_pic",
														"product_class_name_pic",
														"status"}, "product_class_id=?", new String[]{i_ProductClassId}, null);
       // A null cursor yields the empty list.
       if (cursor != null) {
           // Zero matching rows skip the loop entirely.
           if (cursor.moveToFirst()) {

               // The indexes follow the six-column projection. Adding a column here means changing
               // three places in step: the projection, an index line and a setter call.
               int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
               int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
               int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
               int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
               int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
               int statusIndex        = cursor.getColumnIndex("status");
               // Reads the current row first, then advances; the loop ends when moveToNext finds
               // no further row.
               do {
                   String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                   String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                   String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                   String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                   String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                   String status        = cursor.getString(statusIndex);
                   // Only six setters run, matching the six projected columns.
                   ProductClassBean productClass = new ProductClassBean();
                   productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                   productClass.setProductClassId(PRODUCT_CLASS_ID);
                   productClass.setProductClassName(PRODUCT_CLASS_NAME);
                   productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                   productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                   productClass.setstatus(status);
                   productClasss.add(productClass);
               } while (cursor.moveToNext());
           }
           // Closed only on the non-null path, after every row has been copied.
           cursor.close();
       }
       // Several rows can come back if the table holds more than one row with this id; the list
       // keeps them all.
       return productClasss;
   }
   /**
    * This method will search the record by PRODUCT_CLASS_NAME.
    * @param  String  i_ProductClassName, condition value.
    * @return List<ProductClassBean>,a ProductClassBean List.
    */
  public List<ProductClassBean> queryProductClassByProductClassName(String i_ProductClassName) {
      // Same empty-list start as the other queries.
      List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
      // Matches product_class_name by exact equality of the bound value; the projection is the
      // same six columns as the id query.
      Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
				  					 new String[] {"product_class_in_where",
														"product_class_id",
														"product_class_name",
														"product_class_pic",
														"product_class_name_pic",
														"status"}, "product_class_name=?", new String[]{i_ProductClassName}, null);
      // A null cursor leaves the list empty.
      if (cursor != null) {
          if (cursor.moveToFirst()) {

              // Resolved once against the six projected columns.
              int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
              int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
              int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
              int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
              int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
              int statusIndex        = cursor.getColumnIndex("status");
              // One bean per matched name row; duplicate names each produce their own entry.
              do {
                  String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                  String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                  String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                  String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                  String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                  String status        = cursor.getString(statusIndex);
                  ProductClassBean productClass = new ProductClassBean();
                  productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                  productClass.setProductClassId(PRODUCT_CLASS_ID);
                  productClass.setProductClassName(PRODUCT_CLASS_NAME);
                  productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                  productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                  productClass.setstatus(status);
                  productClasss.add(productClass);
              } while (cursor.moveToNext());
          }
          // Releases the cursor after the copy loop.
          cursor.close();
      }
      // The list may hold several classes sharing this name, or none.
      return productClasss;
  }
  /**
   * This method will search the record by PRODUCT_CLASS_PIC.
   * @param  String  i_ProductClassPic, condition value.
   * @return List<ProductClassBean>,a ProductClassBean List.
   */
 public List<ProductClassBean> queryProductClassByProductClassPic(String i_ProductClassPic) {
     // Starts empty so a miss returns an empty list.
     List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
     // Filters on product_class_pic equality. The seasonal picture columns are neither filtered
     // nor projected here.
     Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
				  					new String[] {"product_class_in_where",
													"product_class_id",
													"product_class_name",
													"product_class_pic",
													"product_class_name_pic",
													"status"}, "product_class_pic=?", new String[]{i_ProductClassPic}, null);
     // No cursor means no rows and an empty result.
     if (cursor != null) {
         if (cursor.moveToFirst()) {

             // Indexes for the six projected columns, looked up once.
             int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
             int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
             int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
             int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
             int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
             int statusIndex        = cursor.getColumnIndex("status");
             // Copies each row with this picture value into its own bean.
             do {
                 String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                 String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                 String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                 String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                 String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                 String status        = cursor.getString(statusIndex);
                 ProductClassBean productClass = new ProductClassBean();
                 productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                 productClass.setProductClassId(PRODUCT_CLASS_ID);
                 productClass.setProductClassName(PRODUCT_CLASS_NAME);
                 productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                 productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                 productClass.setstatus(status);
                 productClasss.add(productClass);
             } while (cursor.moveToNext());
         }
         // Closed once all rows are read.
         cursor.close();
     }
     // Every class whose base picture equals the argument, in provider order.
     return productClasss;
 }
 /**
  * This method will search the record by PRODUCT_CLASS_NAME_PIC.
  * @param  String  i_ProductClassNamePic, condition value.
  * @return List<ProductClassBean>,a ProductClassBean List.
  */
public List<ProductClassBean> queryProductClassByProductClassNamePic(String i_ProductClassNamePic) {
    // Starts empty for the no-match case.
    List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
    // Filters on product_class_name_pic equality, with the same six-column projection as the other
    // single-column lookups.
    Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
				  					new String[] {"product_class_in_where",
													"product_class_id",
													"product_class_name",
													"product_class_pic",
													"product_class_name_pic",
													"status"}, "product_class_name_pic=?", new String[]{i_ProductClassNamePic}, null);
    // A null cursor leaves the list empty.
    if (cursor != null) {
        // Zero rows skip the loop.
        if (cursor.moveToFirst()) {

            // Indexes resolved once for the six projected columns.
            int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
            int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
            int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
            int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
            int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
            int statusIndex        = cursor.getColumnIndex("status");
            // One bean per matching row.
            do {
                String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                String status        = cursor.getString(statusIndex);
                ProductClassBean productClass = new ProductClassBean();
                productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                productClass.setProductClassId(PRODUCT_CLASS_ID);
                productClass.setProductClassName(PRODUCT_CLASS_NAME);
                productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                productClass.setstatus(status);
                productClasss.add(productClass);
            } while (cursor.moveToNext());
        }
        // Releases the cursor after copying.
        cursor.close();
    }
    // Every class whose name picture equals the argument.
    return productClasss;
}
/**
 * This method will search the record by status.
 * @param  String  i_status, condition value.
 * @return List<ProductClassBean>,a ProductClassBean List.
 */
   public List<ProductClassBean> queryProductClassBystatus(String i_status) {
       // Starts empty for the no-match case.
       List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
       // Filters on status equality, so passing TRUE or FALSE selects every row whose stored
       // status text is "1" or "0".
       Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
				  					  new String[] {"product_class_in_where",
														"product_class_id",
														"product_class_name",
														"product_class_pic",
														"product_class_name_pic",
														"status"}, "status=?", new String[]{i_status}, null);
       // A null cursor leaves the list empty.
       if (cursor != null) {
           if (cursor.moveToFirst()) {

               int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
               int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
               int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
               int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
               int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
               int statusIndex        = cursor.getColumnIndex("status");
               // Copies each row with the requested status into a new bean.
               do {
                   String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                   String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                   String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                   String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                   String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                   String status        = cursor.getString(statusIndex);
                   ProductClassBean productClass = new ProductClassBean();
                   productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                   productClass.setProductClassId(PRODUCT_CLASS_ID);
                   productClass.setProductClassName(PRODUCT_CLASS_NAME);
                   productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                   productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                   productClass.setstatus(status);
                   productClasss.add(productClass);
               } while (cursor.moveToNext());
           }
           // Closed after the loop, as in the other queries.
           cursor.close();
       }
       // May return many rows, since status is shared by any number of classes.
       return productClasss;
   }
     /**
      * This method will seach all the record in ProductClassTable .
      * @param  void .
      * @return List<ProductClassBean>,all the record .
      */
   public List<ProductClassBean> queryAllProductClass() {
        // Starts empty so an empty table gives an empty list.
        List<ProductClassBean> productClasss = new ArrayList<ProductClassBean>();
        // Null selection and arguments return every row, using the same six columns as the
        // filtered queries; the seasonal pictures are therefore absent here too.
        Cursor cursor = resolver.query(DBTableDescribe.ProductClassTable.CONTENT_URI, 
        							   new String[] {"product_class_in_where",
                            										  "product_class_id",
                            										  "product_class_name",
                            										  "product_class_pic",
                            										  "product_class_name_pic",
                            										  "status"}, null, null, null);
        // A null cursor yields the empty list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                // Indexes resolved once for the six projected columns.
                int PRODUCT_CLASS_IN_WHEREIndex        = cursor.getColumnIndex("product_class_in_where");
                int PRODUCT_CLASS_IDIndex        = cursor.getColumnIndex("product_class_id");
                int PRODUCT_CLASS_NAMEIndex        = cursor.getColumnIndex("product_class_name");
                int PRODUCT_CLASS_PICIndex        = cursor.getColumnIndex("product_class_pic");
                int PRODUCT_CLASS_NAME_PICIndex        = cursor.getColumnIndex("product_class_name_pic");
                int statusIndex        = cursor.getColumnIndex("status");
                // Walks every row in the table, one bean each.
                do {
                    String PRODUCT_CLASS_IN_WHERE        = cursor.getString(PRODUCT_CLASS_IN_WHEREIndex);
                    String PRODUCT_CLASS_ID        = cursor.getString(PRODUCT_CLASS_IDIndex);
                    String PRODUCT_CLASS_NAME        = cursor.getString(PRODUCT_CLASS_NAMEIndex);
                    String PRODUCT_CLASS_PIC        = cursor.getString(PRODUCT_CLASS_PICIndex);
                    String PRODUCT_CLASS_NAME_PIC        = cursor.getString(PRODUCT_CLASS_NAME_PICIndex);
                    String status        = cursor.getString(statusIndex);
                    ProductClassBean productClass = new ProductClassBean();
                    productClass.setProductClassInWhere(PRODUCT_CLASS_IN_WHERE);
                    productClass.setProductClassId(PRODUCT_CLASS_ID);
                    productClass.setProductClassName(PRODUCT_CLASS_NAME);
                    productClass.setProductClassPic(PRODUCT_CLASS_PIC);
                    productClass.setProductClassNamePic(PRODUCT_CLASS_NAME_PIC);
                    productClass.setstatus(status);
                    productClasss.add(productClass);
                } while (cursor.moveToNext());
            }
            // Closed after the whole table has been copied into memory.
            cursor.close();
        }
        // Holds one bean per row in the table, in provider order.
        return productClasss;
    }
}
