-- Oracle schema of the admin console and its first data, for the oracle profile; load it into an
-- empty schema. The ids of t_user, t_role and t_group come from the sequences the Oracle DAOs name.
-- The first user is admin with the password admin (stored as its MD5 hex).

create sequence t_user_autoinc start with 2;
create sequence t_role_autoinc start with 2;
create sequence t_group_autoinc start with 1;

create table t_user (
  id number(10) not null primary key,
  username varchar2(100) not null unique,
  password varchar2(64) not null,
  enabled number(1) default 1 not null
);

create table t_role (
  id number(10) not null primary key,
  name varchar2(100) not null unique,
  priority number(10),
  is_superadmin number(1) default 0 not null
);

create table t_group (
  id number(10) not null primary key,
  name varchar2(100) not null unique,
  priority number(10)
);

create table t_user_role (
  user_id number(10) not null,
  role_id number(10) not null,
  primary key (user_id, role_id)
);

create table t_group_user (
  group_id number(10) not null,
  user_id number(10) not null,
  primary key (group_id, user_id)
);

create table t_group_role (
  group_id number(10) not null,
  role_id number(10) not null,
  primary key (group_id, role_id)
);

create table t_role_authorities (
  role_id number(10) not null,
  authority_id number(10) not null,
  primary key (role_id, authority_id)
);

create table t_role_opt (
  role_id number(10) not null,
  operation_id number(10) not null,
  primary key (role_id, operation_id)
);

create table t_authorities (
  id number(10) not null primary key,
  url varchar2(255) not null,
  name varchar2(100) not null,
  parent_id number(10),
  is_disabled number(1) default 0 not null
);

create table t_authority_opt (
  id number(10) not null primary key,
  authority_id number(10) not null,
  name varchar2(100) not null,
  url varchar2(255) not null
);

create table t_default_config (
  id number(10) not null primary key,
  soft_id number(10) not null,
  name varchar2(100) not null,
  value varchar2(255)
);

create table t_soft (
  id number(10) not null primary key,
  name varchar2(100) not null,
  version varchar2(50)
);

create table t_module (
  id number(10) not null primary key,
  name varchar2(100) not null,
  version varchar2(50)
);

create table t_soft_modules (
  soft_id number(10) not null,
  module_id number(10) not null,
  primary key (soft_id, module_id)
);

insert into t_soft values (1, 'CMS Admin Console', '1.0');
insert into t_module values (1, 'security', '1.0');
insert into t_module values (2, 'config', '1.0');
insert into t_soft_modules values (1, 1);
insert into t_soft_modules values (1, 2);

insert into t_default_config (id, soft_id, name, value) values (1, 1, 'SystemName', 'CMS Admin Console');
insert into t_default_config (id, soft_id, name, value) values (2, 1, 'SystemVersion', '1.0');
insert into t_default_config (id, soft_id, name, value) values (3, 1, 'SystemEncoding', 'UTF-8');
insert into t_default_config (id, soft_id, name, value) values (4, 1, 'pageSize', '20');

insert into t_authorities values (1, 'right.do', 'Main', null, 0);
insert into t_authorities values (2, 'security/user_right.do', 'Security', null, 0);
insert into t_authorities values (3, 'config/product_attr_list.do', 'Settings', 1, 0);
insert into t_authorities values (4, 'security/user_profile.do', 'My profile', 2, 0);
insert into t_authorities values (5, 'security/admin_list.do', 'Users', 2, 0);
insert into t_authorities values (6, 'security/group_list.do', 'Groups', 2, 0);
insert into t_authorities values (7, 'security/role_list.do', 'Roles', 2, 0);

insert into t_authority_opt values (1, 3, 'Edit setting', 'config/product_attr_edit.do');
insert into t_authority_opt values (2, 4, 'Check password', 'security/v_checkPwd.do');
insert into t_authority_opt values (3, 5, 'Add user', 'security/admin_add.do');
insert into t_authority_opt values (4, 5, 'Edit user', 'security/admin_edit.do');
insert into t_authority_opt values (5, 5, 'Delete user', 'security/admin_delete.do');
insert into t_authority_opt values (6, 5, 'Check username', 'security/v_check_username.do');
insert into t_authority_opt values (7, 6, 'Add group', 'security/group_add.do');
insert into t_authority_opt values (8, 6, 'Edit group', 'security/group_edit.do');
insert into t_authority_opt values (9, 6, 'Delete group', 'security/group_delete.do');
insert into t_authority_opt values (10, 6, 'Check group name', 'security/v_check_groupname.do');
insert into t_authority_opt values (11, 7, 'Add role', 'security/role_add.do');
insert into t_authority_opt values (12, 7, 'Edit role', 'security/role_edit.do');
insert into t_authority_opt values (13, 7, 'Delete role', 'security/role_delete.do');
insert into t_authority_opt values (14, 7, 'Check role name', 'security/v_check_rolename.do');

insert into t_role (id, name, priority, is_superadmin) values (1, 'Administrators', 1, 1);
insert into t_user (id, username, password, enabled) values (1, 'admin', '21232f297a57a5a743894a0e4a801fc3', 1);
insert into t_user_role values (1, 1);
