REGISTER target/custom-task-udf-1.0.jar;
rows = LOAD 'example/input.tsv' USING PigStorage('\t') AS (task:chararray, text:chararray, param:chararray);
counts = FOREACH rows GENERATE text, CustomTaskUDF(task, text, param);
DUMP counts;
