-- Schema of the stand-in server's in-memory database, with the fixed lists the app shows.
CREATE TABLE users (
  userid INT AUTO_INCREMENT PRIMARY KEY, emailid VARCHAR(255) UNIQUE, password VARCHAR(255),
  usertype VARCHAR(40), usertype_version VARCHAR(40), menu VARCHAR(40), profilestatus VARCHAR(40),
  secretquestion VARCHAR(255) DEFAULT '', secretanswer VARCHAR(255) DEFAULT '');
CREATE TABLE personal_details (
  userid INT PRIMARY KEY, firstname VARCHAR(255), lastname VARCHAR(255), dateofbirth VARCHAR(40),
  contact_number VARCHAR(80), driving_license VARCHAR(80), professional_reg_num VARCHAR(80), address_type VARCHAR(80),
  street_number VARCHAR(80), unit_number VARCHAR(80), suburb VARCHAR(255), state VARCHAR(255), postcode VARCHAR(40),
  account_number VARCHAR(80), company_name VARCHAR(255), company_email_address VARCHAR(255),
  company_address VARCHAR(255), company_type VARCHAR(255), company_license_number VARCHAR(80),
  company_contact_number VARCHAR(80), gender VARCHAR(20));
CREATE TABLE property_profile (
  userid INT, property VARCHAR(40), insurer_company_name VARCHAR(255) DEFAULT '', amount_insured VARCHAR(80) DEFAULT '',
  house_size VARCHAR(80) DEFAULT '', policy_number VARCHAR(80) DEFAULT '', premium_paid VARCHAR(80) DEFAULT '',
  premium_due_date VARCHAR(40) DEFAULT '', data_dot VARCHAR(80) DEFAULT '', zip_code VARCHAR(40) DEFAULT '',
  insurer_agent_name VARCHAR(255) DEFAULT '', notes VARCHAR(2000) DEFAULT '', owner_occupied VARCHAR(10) DEFAULT '',
  rental_property VARCHAR(10) DEFAULT '', PRIMARY KEY (userid, property));
CREATE TABLE insurers (
  id INT AUTO_INCREMENT PRIMARY KEY, company_name VARCHAR(255), email VARCHAR(255), address VARCHAR(255),
  type VARCHAR(255), license_no VARCHAR(80), contact_no VARCHAR(80));
CREATE TABLE room_presets (id INT PRIMARY KEY, roomname VARCHAR(255));
CREATE TABLE rooms (
  id INT AUTO_INCREMENT PRIMARY KEY, userid VARCHAR(40), property VARCHAR(40), room_name VARCHAR(255),
  room_desc VARCHAR(2000));
CREATE TABLE categories (id INT PRIMARY KEY, category VARCHAR(255));
CREATE TABLE items (
  id INT AUTO_INCREMENT PRIMARY KEY, userid VARCHAR(40), property_id VARCHAR(40), roomid VARCHAR(40),
  item_name VARCHAR(255), item_desc VARCHAR(2000), categoryid VARCHAR(255), datadot VARCHAR(10),
  purchase_date VARCHAR(40), purchased_from VARCHAR(255), warranty_months VARCHAR(40),
  warranty_expiry_date VARCHAR(40), purchase_price VARCHAR(80));
CREATE TABLE claims (
  id INT AUTO_INCREMENT PRIMARY KEY, userid VARCHAR(40), property VARCHAR(40), roomid VARCHAR(40),
  itemid VARCHAR(40), claim_name VARCHAR(255), claim_type VARCHAR(40), policy_number VARCHAR(80),
  loss_date VARCHAR(40), contact_number VARCHAR(80), damage_desc VARCHAR(2000), claim_mail VARCHAR(255),
  claim_status VARCHAR(40), claim_resolve_date VARCHAR(40));
CREATE TABLE images (
  id INT AUTO_INCREMENT PRIMARY KEY, userid VARCHAR(40), assettype VARCHAR(20), assetval VARCHAR(40),
  image_normal VARCHAR(255), image_desktop VARCHAR(255), image_mobile VARCHAR(255));
CREATE TABLE videos (
  id INT AUTO_INCREMENT PRIMARY KEY, userid VARCHAR(40), property VARCHAR(40), gpp_url VARCHAR(500));
-- mail that the stand-in keeps instead of sending it
CREATE TABLE mails (
  id INT AUTO_INCREMENT PRIMARY KEY, send_to VARCHAR(255), subject VARCHAR(255), claim_no VARCHAR(40),
  contact_name VARCHAR(255), work_phone VARCHAR(80), home_phone VARCHAR(80), mobile_phone VARCHAR(80),
  details VARCHAR(4000));

INSERT INTO room_presets VALUES (1, 'Living Room'), (2, 'Dining Room'), (3, 'Kitchen'), (4, 'Bedroom'),
  (5, 'Bathroom'), (6, 'Laundry'), (7, 'Garage'), (8, 'Study'), (9, 'Add another room');
INSERT INTO categories VALUES (1, 'Furniture'), (2, 'Electronics'), (3, 'Appliances'), (4, 'Jewellery'),
  (5, 'Clothing'), (6, 'Art'), (7, 'Tools'), (8, 'Other');
